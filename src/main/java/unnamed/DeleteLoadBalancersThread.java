/*
 * Deletes the named load balancers one at a time off the UI thread. After the last deletion it
 * clears the shared selection in LoadBalancerListView and closes the progress dialog. When the
 * background service is running, it also resyncs load balancers. An ActionException stops the
 * loop, closes the dialog and posts an error alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

import java.util.Iterator;
import java.util.List;

public final class DeleteLoadBalancersThread extends Thread
{
	private final List names;
	private final Context c;
	private LoadBalancersControl lbc;

	public DeleteLoadBalancersThread(final LoadBalancersControl instance, final List list, final Context context)
	{
		super();
		lbc = instance;
		names = list;
		c = context;
	}

	public final void run()
	{
		try
		{
			Iterator iterator = names.iterator();
			// The loop exits only through the return below or an exception. An empty list goes
			// straight to the cleanup.
			while (true)
			{
				if (!iterator.hasNext())
				{

					// Reached only when every deletion succeeded. On failure the selection is kept
					// and no resync runs, but balancers deleted before the failure stay deleted.
					LoadBalancerListView.selectedNames.clear();
					if (AWSService.isRunning())
					{
						AWSService.instance.syncLoadBalancers(
								AWSAndroid.elbClient,
								AWSAndroid.currentAccount);
					}
					LoadBalancersControl.getProgressDialog(lbc).dismiss();
					return;
				}
				String name = (String) iterator.next();
				final DeleteLoadBalancerRequest request = new DeleteLoadBalancerRequest();
				request.loadBalancerName = name;
				AWSAndroid.elbClient.deleteLoadBalancer(request);
			}
		} catch (ActionException e)
		{
			LoadBalancersControl.getProgressDialog(this.lbc).dismiss();
			this.lbc.runOnUiThread(new ErrorAlertTask(this.c, e));
		}

	}

}
