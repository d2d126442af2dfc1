/*
 * Opens an indeterminate progress dialog with processing and please-wait texts and stores it on
 * the AMImageControl, where RunInstancesThread later fetches it to dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.images.AMImageControl;

public final class RunInstancesProgressRunnable implements Runnable {
	private AMImageControl control;
	private final Context context;
	
	public RunInstancesProgressRunnable(final AMImageControl executor, final Context c) {
		this.control = executor; this.context = c;
	}
			
	@Override
	public final void run() {
		AMImageControl.setProgressDialog(control,
			ProgressDialog.show(context, this.context.getString(R.string.processing), 
							    this.context.getString(R.string.please_wait), true));
	}
}
