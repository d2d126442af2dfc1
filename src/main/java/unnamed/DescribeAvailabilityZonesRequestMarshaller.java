package unnamed;

/**
 * Created by the callers, which set the request's parameters themselves.
 */
public final class DescribeAvailabilityZonesRequestMarshaller {
}
