/*
 * Sends AWS Query API requests for its subclasses. invoke points the request at the endpoint and
 * has sign add the credential, version, method, timestamp and HMAC-SHA256 signature parameters. It
 * then posts the encoded parameters as a form body and hands the XML reply to the given
 * unmarshaller, or to readError when the status is 300 or more. Exceptions leave invoke as an
 * ActionException, and the endpoint, credentials and configuration are the state shared by every
 * call.
 */
package unnamed;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.events.XMLEvent;

/**
 * What Ec2Client and ElbClient share: a request is signed with Signature
 * Version 2, posted to the endpoint, and its reply read by an unmarshaller.
 * The Java system property {@code aws.endpoint}, when set, is the default
 * endpoint of both.
 */
public abstract class QueryClient {

	private final AwsCredentials credentials;
	private final ClientConfiguration configuration = new ClientConfiguration();
	private URI endpoint;

	protected QueryClient(AwsCredentials credentials, String defaultEndpoint) {
		this.credentials = credentials;
		// The system property takes precedence over the subclass default, and the value goes
		// through setEndpoint, so a bare host gets the configured scheme.
		setEndpoint(System.getProperty("aws.endpoint", defaultEndpoint));
	}

	/**
	 * @param endpoint a host, reached with the configured protocol, or a full URL
	 */
	public final void setEndpoint(String endpoint) {
		if (!endpoint.contains("://")) {
			endpoint = configuration.getProtocol() + "://" + endpoint;
		}
		this.endpoint = URI.create(endpoint);
	}

	/**
	 * Sends the request; a null unmarshaller reads no result.
	 */
	public final <T> T invoke(Request<?> request, Unmarshaller<T, EventReader> unmarshaller) {
		// The endpoint has to be on the request before sign runs, because sign builds the signed
		// host and path from it.
		request.setEndpoint(endpoint);
		// Signing adds parameters, so it must run before the body is encoded below; a signing
		// failure throws before any connection is opened.
		sign(request);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) endpoint.toURL().openConnection();
			connection.setConnectTimeout(configuration.getConnectionTimeout());
			connection.setReadTimeout(configuration.getSocketTimeout());
			connection.setRequestMethod(request.getHttpMethod().toString());
			connection.setRequestProperty("User-Agent", configuration.getUserAgent());
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(Response.encodeParameters(request).getBytes("UTF-8"));
			out.close();
			// Any status of 300 or more counts as a failure, and HttpURLConnection then supplies
			// the body through the error stream rather than the input stream.
			boolean failed = connection.getResponseCode() >= 300;
			InputStream in = failed ? connection.getErrorStream() : connection.getInputStream();
			EventReader reader = new EventReader(XMLInputFactory.newInstance().createXMLEventReader(in, "UTF-8"));
			if (failed) {
				throw readError(reader);
			}
			// A null unmarshaller leaves the reply unread and yields null.
			return unmarshaller == null ? null : unmarshaller.unmarshall(reader);
		} catch (ActionException e) {
			// Service errors pass through unchanged, so their code and message are not wrapped a
			// second time.
			throw e;
		} catch (Exception e) {
			// Any other exception, such as an I/O or XML parsing failure, becomes an
			// ActionException that carries its toString.
			throw new ActionException(e.toString());
		} finally {
			if (connection != null) {
				// Runs on every path out of the method, whether it returns or throws.
				connection.disconnect();
			}
		}
	}

	private void sign(Request<?> request) {
		// The timestamp is in UTC, with a four-digit year down to seconds and a literal Z.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		request.addParameter("AWSAccessKeyId", credentials.getAccessKeyId());
		request.addParameter("SignatureVersion", "2");
		request.addParameter("SignatureMethod", "HmacSHA256");
		request.addParameter("Timestamp", format.format(new Date()));

		URI uri = request.getEndpoint();
		String host = uri.getHost().toLowerCase();
		// The port is added to the signed host only when Response.isNonDefaultPort says so, so the
		// signed host matches the host the request is sent to.
		if (Response.isNonDefaultPort(uri)) {
			host += ":" + uri.getPort();
		}
		// A missing or empty path is signed as /.
		String path = uri.getRawPath() == null || uri.getRawPath().length() == 0 ? "/" : uri.getRawPath();
		StringBuilder query = new StringBuilder();
		// A TreeMap orders the parameters by name, and the signature covers them in that order,
		// with each name and value encoded by Response.urlEncode.
		for (Map.Entry<String, String> parameter : new TreeMap<String, String>(request.getParameters()).entrySet()) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(Response.urlEncode(parameter.getKey())).append('=').append(Response.urlEncode(parameter.getValue()));
		}
		// The string to sign is the method, lower-cased host, path and query, one per line, for
		// example POST, the host, / and then AWSAccessKeyId=...&Action=....
		String toSign = request.getHttpMethod() + "\n" + host + "\n" + path + "\n" + query;
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(credentials.getSecretKey().getBytes("UTF-8"), "HmacSHA256"));
			byte[] signature = Base64Encoder.encode(mac.doFinal(toSign.getBytes("UTF-8")));
			// Signature is added only after the string to sign is built, so it is never part of
			// what it signs.
			request.addParameter("Signature", new String(signature, "US-ASCII"));
		} catch (Exception e) {
			throw new ActionException("Unable to sign the request: " + e);
		}
	}

	/**
	 * Reads an error reply: EC2's Response/Errors/Error and ELB's
	 * ErrorResponse/Error both hold a Code and a Message.
	 */
	private static ActionException readError(EventReader reader) throws Exception {
		String code = null;
		String message = null;
		while (true) {
			XMLEvent event = reader.nextEvent();
			if (event.isEndDocument()) {
				// A Code or Message that never appeared reads as null, so an error body without
				// either produces "null: null".
				return new ActionException(code + ": " + message);
			}
			// Only Code and Message elements whose parent is Error are read, whatever wraps that
			// Error element.
			if (event.isStartElement() && reader.path.size() > 1
					&& reader.path.get(reader.path.size() - 2).equals("Error")) {
				if (reader.path.peek().equals("Code")) {
					code = reader.readText();
				} else if (reader.path.peek().equals("Message")) {
					message = reader.readText();
				}
			}
		}
	}
}
