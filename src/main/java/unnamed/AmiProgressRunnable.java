/*
 * When run, shows an indeterminate progress dialog with the processing title and please-wait
 * message. It hands the dialog to AMImageControl.setProgressDialog for the given control, so that
 * code like AmiRemoveThread can dismiss it later through getProgressDialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.images.AMImageControl;

public final class AmiProgressRunnable implements Runnable {
	
	private AMImageControl control;
	private final Context context;
	
	public AmiProgressRunnable(AMImageControl control, Context context) {
		this.control = control;
		this.context = context;
	}
	
	@Override
	public void run() {
		AMImageControl.setProgressDialog(control, ProgressDialog.show(context,
				context.getString(R.string.processing), context
						.getString(R.string.please_wait), true));
	}

}
