/*
 * Holds an outgoing query: the wrapped request, a service name, an endpoint, and name-to-value
 * maps of parameters and headers. The ingress threads fill parameters with addParameter and pass
 * the object to the client's invoke. getParameters and getHeaders return the live maps, so a
 * caller's edits change this request.
 */
package unnamed;

import java.net.URI;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class QueryRequest<T> implements Request<T> {
    private final BaseAwsRequest wrappedRequest;
    private URI endpoint;
    private String serviceName;
    private Map<String, String> parameters = new HashMap<String, String>();
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * No setter exists, so every request reports POST.
     */
    private HttpMethod httpMethod = HttpMethod.POST;

    
    public QueryRequest(BaseAwsRequest wrappedRequest, String serviceName) {
        this.serviceName = serviceName;
        this.wrappedRequest = wrappedRequest;
    }

    
    public final BaseAwsRequest getWrappedRequest() {
        return this.wrappedRequest;
    }
    
    public final void addHeader(String name, String value) {
        headers.put(name, value);
    }

    public final void setEndpoint(URI uri) {
        endpoint = uri;
    }

    public final void setHeaders(Map<String, String> map) {
        headers.clear();
        headers.putAll(map);
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    /**
     * Names are unique keys: adding a name twice keeps only the last value, which is why list
     * entries carry their index in the name, e.g. IpPermissions.2.ToPort.
     */
    public final void addParameter(String name, String value) {
        parameters.put(name, value);
    }

    /**
     * Copies the given entries in place of all current ones; later edits to the argument map do
     * not reach this request.
     */
    public final void setParameters(Map<String, String> map) {
        parameters.clear();
        parameters.putAll(map);
    }

    public final Map<String, String> getParameters() {
        return parameters;
    }

    public final HttpMethod getHttpMethod() {
        return httpMethod;
    }

    public final URI getEndpoint() {
        return endpoint;
    }

    public final String getServiceName() {
        return serviceName;
    }

    /**
     * Produces e.g. "POST <endpoint> / Parameters: (Action: X, ) ", each entry followed by a
     * comma; the endpoint must be set first, and entries appear in HashMap order, not insertion
     * order.
     */
    public final String toString() {
        StringBuilder stringbuilder = new StringBuilder();
        stringbuilder.append(httpMethod.toString() + " ");
        stringbuilder.append(endpoint.toString() + " ");
        stringbuilder.append("/ ");
        if (!parameters.isEmpty())
        {
            stringbuilder.append("Parameters: (");
            String s;
            for (Iterator<String> iterator = parameters.keySet().iterator(); iterator.hasNext(); stringbuilder.append(s + ": " + parameters.get(s) + ", "))
                s = iterator.next();

            stringbuilder.append(") ");
        }
        if (!headers.isEmpty())
        {
            stringbuilder.append("Headers: (");
            String s1;
            for (Iterator<String> iterator1 = headers.keySet().iterator(); iterator1.hasNext(); stringbuilder.append(s1 + ": " + headers.get(s1) + ", "))
                s1 = iterator1.next();

            stringbuilder.append(") ");
        }
        return stringbuilder.toString();
    }
}
