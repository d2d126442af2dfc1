package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reboots the EC2 instances with the given ids.
 */
public final class RebootInstancesRequest extends BaseAwsRequest {

	public List<String> instanceIds;

	/**
	 * Created on first use, so callers can add ids directly.
	 */
	public final List<String> getInstanceIds() {
		if (instanceIds == null) {
			instanceIds = new ArrayList<String>();
		}
		return instanceIds;
	}
}
