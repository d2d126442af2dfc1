/*
 * Sends an EC2 TerminateInstances query off the UI thread for InstanceControl. Each instance id
 * becomes a numbered query parameter, and the call goes through the shared EC2 client with a
 * TerminateInstances response handler. When the background service is running, instances are
 * resynced afterwards. The progress dialog is closed on both outcomes, and an ActionException is
 * also posted to the UI thread as an alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

import java.util.Iterator;

public final class TerminateInstancesThread extends Thread
{
	private final TerminateInstancesRequest tir;
	private final Context c;
	private InstanceControl ic;

	public TerminateInstancesThread(InstanceControl ic, TerminateInstancesRequest tir, Context c)
	{
		super();
		this.ic = ic;
		this.tir = tir;
		this.c = c;

	}

	@Override
	public final void run()
	{
		try
		{
			final Ec2Client client = AWSAndroid.ec2Client;
			final TerminateInstancesRequest request = tir;
			// Marshall the request into query parameters.
			new TerminateInstancesRequestMarshaller();
			// A null request goes through the same catch path as a failed service call.
			if (request == null)
			{
				throw new ActionException("Invalid argument passed to marshall(...)");
			}
			Request marshalled = new QueryRequest<>(request, "AmazonEC2");
			marshalled.addParameter("Action", "TerminateInstances");
			marshalled.addParameter("Version", "2012-04-01");
			Iterator<String> iterator = request.getInstanceIds().iterator();
			int index = 1;
			// Null ids are skipped but still use up a number, so [i1, null, i2] yields
			// InstanceId.1 and InstanceId.3.
			while (iterator.hasNext())
			{
				String instanceId = iterator.next();
				if (instanceId != null)
				{
					marshalled.addParameter("InstanceId." + index, StringUtils.toText(instanceId));
				}
				index++;
			}
			client.invoke(marshalled, new TerminateInstancesResponseHandler());

			// Reached only when the terminate call returned without throwing, so a failure never
			// triggers a resync.
			if (AWSService.isRunning())
			{
				AWSService.instance.syncInstances(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			}
			InstanceControl.getProgressDialog(ic).dismiss();

		} catch (ActionException e)
		{
			InstanceControl.getProgressDialog(ic).dismiss();
			ic.runOnUiThread(new ShowTerminateErrorRunnable(c, e));
			return;
		}

	}

}
