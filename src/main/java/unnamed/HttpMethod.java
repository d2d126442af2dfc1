package unnamed;

/**
 * HTTP methods a request can be sent with.
 */
public enum HttpMethod {
	POST
}
