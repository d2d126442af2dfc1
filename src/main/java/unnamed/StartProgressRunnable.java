package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.instances.InstanceControl;

/**
 * Shows an indeterminate processing dialog and stores it on the InstanceControl. The instance
 * threads in this package, such as StartInstancesThread, fetch it from there and dismiss it.
 */
public final class StartProgressRunnable implements Runnable
{
	private final Context c;
	private InstanceControl ic;

	public StartProgressRunnable(InstanceControl instance, Context c)
	{
		this.ic = instance;
		this.c = c;
	}

	@Override
	public final void run()
	{
		InstanceControl.setProgressDialog(ic, ProgressDialog.show(c, c
				.getString(R.string.processing), c
				.getString(R.string.please_wait), true));
	}
}
