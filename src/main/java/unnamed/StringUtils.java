package unnamed;

/**
 * Turns request values into query parameter values; they are encoded once,
 * when the request body is built.
 */
public final class StringUtils {

	public static String toText(String value) {
		return value;
	}

	public static String toText(Integer value) {
		return value.toString();
	}

	public static String toText(Boolean value) {
		return value.toString();
	}
}
