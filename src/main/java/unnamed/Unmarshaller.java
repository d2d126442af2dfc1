package unnamed;

/**
 * Reads a result from a service reply.
 *
 * @param <T> the result
 * @param <R> what it is read from
 */
public interface Unmarshaller<T, R> {

	T unmarshall(R in) throws Exception;
}
