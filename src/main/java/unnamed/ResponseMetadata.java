package unnamed;

/**
 * Metadata of a service reply.
 */
public final class ResponseMetadata {
}
