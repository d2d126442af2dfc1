package unnamed;

/**
 * Reads the ids of the instances in an EC2 TerminateInstances reply.
 */
public final class TerminateInstancesResponseHandler extends StartInstancesResponseHandler {
}
