package unnamed;

/**
 * An action the service refused or could not be reached for; the message is
 * the service's error code and message.
 */
public final class ActionException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ActionException(String message) {
		super(message);
	}
}
