package unnamed;

/**
 * Reads the ids of the instances in an EC2 StopInstances reply.
 */
public final class StopInstancesResponseHandler extends StartInstancesResponseHandler {
}
