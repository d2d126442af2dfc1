package unnamed;

import java.net.URI;
import java.util.Map;

/**
 * A request to an AWS Query API: its parameters, and where and how it is sent.
 *
 * @param <T> the request object it carries
 */
public interface Request<T> {

	void addParameter(String name, String value);

	Map<String, String> getParameters();

	void setEndpoint(URI endpoint);

	URI getEndpoint();

	HttpMethod getHttpMethod();
}
