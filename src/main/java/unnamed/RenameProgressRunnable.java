/*
 * Shows an indeterminate processing dialog and stores it on the InstanceControl. The instance
 * threads in this package fetch it from there and dismiss it.
 */
package unnamed;

import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.instances.InstanceControl;

public final class RenameProgressRunnable implements Runnable
{
	private final Context c;
	private InstanceControl ic;

	public RenameProgressRunnable(InstanceControl ic, Context c)
	{
		this.ic = ic;
		this.c = c;
	}

	@Override
	public final void run()
	{
		InstanceControl.setProgressDialog(ic, 
				android.app.ProgressDialog.show(c, c
						.getString(R.string.processing), c
						.getString(R.string.please_wait), true));
	}
}
