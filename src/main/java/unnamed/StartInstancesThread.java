/*
 * Sends an EC2 StartInstances query off the UI thread for InstanceControl. The request's instance
 * ids become numbered query parameters. The call goes through the shared EC2 client with a
 * StartInstances response handler. Instances are resynced when the background service is running.
 * The progress dialog is closed on both success and failure, and failures are also posted to the
 * UI thread as an alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

import java.util.Iterator;

public final class StartInstancesThread extends Thread
{
	private final StartInstancesRequest sir;
	private final Context c;
	private InstanceControl ic;

	public StartInstancesThread(final InstanceControl ic, final StartInstancesRequest sir, final Context c)
	{
		super();
		this.ic = ic;
		this.sir = sir;
		this.c = c;
	}

	@Override
	public final void run()
	{
		try
		{
			final Ec2Client client = AWSAndroid.ec2Client;
			final StartInstancesRequest request = sir;
			// Marshall the request into query parameters.
			new StartInstancesRequestMarshaller();
			// A null request is reported like a service error, through the catch below.
			if (request == null)
			{
				throw new ActionException("Invalid argument passed to marshall(...)");
			}
			Request marshalled = new QueryRequest<>(request, "AmazonEC2");
			marshalled.addParameter("Action", "StartInstances");
			marshalled.addParameter("Version", "2012-04-01");
			Iterator<String> iterator = request.getInstanceIds().iterator();
			int index = 1;
			// The index advances past null ids too, so ids [i1, null, i2] give InstanceId.1 and
			// InstanceId.3.
			while (iterator.hasNext())
			{
				String instanceId = iterator.next();
				if (instanceId != null)
				{
					marshalled.addParameter("InstanceId." + index, StringUtils.toText(instanceId));
				}
				index++;
			}
			client.invoke(marshalled, new StartInstancesResponseHandler());

			// The resync runs only after the start call has returned without throwing.
			if (AWSService.isRunning())
			{
				AWSService.instance.syncInstances(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			}
			InstanceControl.getProgressDialog(ic).dismiss();

		} catch (ActionException e)
		{
			InstanceControl.getProgressDialog(ic).dismiss();
			ic.runOnUiThread(new ShowStartErrorRunnable(c, e));
			return;
		}
	}

}
