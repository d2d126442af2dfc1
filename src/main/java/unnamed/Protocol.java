package unnamed;

/**
 * Protocols a client can reach a service endpoint with.
 */
public enum Protocol {
	HTTP("http"), HTTPS("https");

	private final String scheme;

	Protocol(String scheme) {
		this.scheme = scheme;
	}

	@Override
	public final String toString() {
		return scheme;
	}
}
