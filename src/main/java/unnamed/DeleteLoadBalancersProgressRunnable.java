/*
 * Shows an indeterminate processing dialog and stores it on the LoadBalancersControl.
 * DeleteLoadBalancersThread closes the dialog stored there when it finishes or fails.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;

public final class DeleteLoadBalancersProgressRunnable implements Runnable
{
	private final Context c;
	private LoadBalancersControl lbc;

	public DeleteLoadBalancersProgressRunnable(LoadBalancersControl lbc2, Context c)
	{
		this.lbc = lbc2;
		this.c = c;
	}

	public final void run()
	{
		LoadBalancersControl.setProgressDialog(this.lbc, ProgressDialog.show(this.c,
				this.c.getString(R.string.processing), 
				this.c.getString(R.string.please_wait),
				true));
	}
}
