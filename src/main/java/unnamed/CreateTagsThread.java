/*
 * Sends an EC2 CreateTags query off the UI thread and, if it succeeds, saves the new instance name
 * in the local database. The request is flattened into numbered query parameters and invoked
 * through the shared EC2 client. The InstanceControl progress dialog is closed on both outcomes.
 * Failures are also posted to the UI thread as an alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;

import java.util.Iterator;

public final class CreateTagsThread extends Thread
{
	private final CreateTagsRequest ctr;
	private final String instanceId;
	private final String name;
	private final Context c;
	private InstanceControl ic;

	public CreateTagsThread(InstanceControl ic, CreateTagsRequest request, String instanceId, String name, Context context)
	{
		super();
		this.ic = ic;
		ctr = request;
		this.instanceId = instanceId;
		this.name = name;
		c = context;
	}

	public final void run()
	{
		// Tag numbering starts at 1, matching the one-based ResourceId numbering below.
		int tagIndex = 1;
		try
		{

			final Ec2Client client = AWSAndroid.ec2Client;
			final CreateTagsRequest request = ctr;
			// Marshall the request into query parameters.
			new CreateTagsRequestMarshaller();
			// A null request fails the same way as a service error: the progress dialog closes and
			// an alert is shown.
			if (request == null)
			{
				throw new ActionException("Invalid argument passed to marshall(...)");
			}
			Request marshalled = new QueryRequest<>(request, "AmazonEC2");
			marshalled.addParameter("Action", "CreateTags");
			marshalled.addParameter("Version", "2012-04-01");
			Iterator<String> iterator = request.getResourceIds().iterator();
			int resourceIndex = 1;
			// The index advances for null ids too, so numbering follows list position. For
			// example, ids [a, null, b] produce ResourceId.1 and ResourceId.3.
			while (iterator.hasNext())
			{
				String resourceId = iterator.next();
				if (resourceId != null)
				{
					marshalled.addParameter("ResourceId." + resourceIndex, StringUtils.toText(resourceId));
				}
				resourceIndex++;
			}
			for (Tag tag : request.getTags())
			{
				// Key and value are added separately, so a tag with a null value contributes only
				// Tag.n.Key. A null tag still uses up its number.
				if (tag != null)
				{
					if (tag.key != null)
					{
						marshalled.addParameter("Tag." + tagIndex + ".Key", StringUtils.toText(tag.key));
					}
					if (tag.value != null)
					{
						marshalled.addParameter("Tag." + tagIndex + ".Value", StringUtils.toText(tag.value));
					}
				}
				tagIndex++;
			}
			// No response handler is passed; only whether the call returns or throws
			// ActionException matters here.
			client.invoke(marshalled,
					null);
			// The local name is updated only after the service call returns without throwing, so a
			// failed tag leaves the stored name unchanged.
			AWSAndroid.databaseManager.updateInstanceName(instanceId,
					name);
			InstanceControl.getProgressDialog(ic).dismiss();
		} catch (ActionException e)
		{
			InstanceControl.getProgressDialog(ic).dismiss();
			ic.runOnUiThread(new ShowCreateTagsErrorRunnable(c, e));
			return;
		}

	}

}
