package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * A response from a web service request, including the service-specific response object and the
 * HTTP response metadata.
 * 
 * @param <T>
 *           The type encapsulating the service-specific response object.
 */
public final class Response<T> {

   /** The service-specific response object */
   public T result;

   /** Response metadata associated with a response from a web service */
   public ResponseMetadata metadata;

   /**
    * Returns null, not an empty string, when the request has no parameters; pairs follow the map's
    * iteration order.
    */
   public static String encodeParameters(Request<?> request) {
      List<NameValuePair> nvps = null;
      if (request.getParameters().size() > 0) {
         nvps = new ArrayList<NameValuePair>(request.getParameters().size());
         for (Map.Entry<String, String> entry : request.getParameters().entrySet()) {
            nvps.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
         }
      }
      String encodedParams = nvps != null ? URLEncodedUtils.format(nvps, "UTF-8") : null;
      return encodedParams;
   }

   public static String urlEncode(String value) {

      try {

         // Null becomes an empty string. Form encoding is turned into percent-encoding: "a b*~"
         // gives "a%20b%2A~". A literal plus is already %2B, so only spaces change.
         return value == null ? "" : URLEncoder.encode(value, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");

      } catch (UnsupportedEncodingException ex) {

         throw new RuntimeException(ex);

      }

   }

   /**
    * Returns true if the specified URI is using a non-standard port (i.e. any port other than 80
    * for HTTP URIs or any port other than 443 for HTTPS URIs).
    * 
    * @param uri
    *           A valid URI.
    * 
    * @return True if the specified URI is using a non-standard port, otherwise false.
    */
   public static boolean isNonDefaultPort(URI uri) {
      // Needs an absolute URI with a scheme; getPort is -1 when no port is given, which counts as
      // default.
      String scheme = uri.getScheme().toLowerCase();
      int port = uri.getPort();
      if (port <= 0)
         return false;
      if (scheme.equals("http") && port == 80)
         return false;
      if (scheme.equals("https") && port == 443)
         return false;
      return true;
   }
}
