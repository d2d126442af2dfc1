/*
 * Shows an indeterminate progress dialog with the processing and please-wait strings and stores it
 * in the KeyPairsControl, where DeleteKeyPairsThread later dismisses it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.keypairs.KeyPairsControl;

public final class DeleteKeyPairsProgressRunnable implements Runnable {
	private KeyPairsControl control;
	private final Context context;

	public DeleteKeyPairsProgressRunnable(KeyPairsControl control, Context context) {
		this.control = control;
		this.context = context;
	}

	@Override
	public final void run() {
		KeyPairsControl.setProgressDialog(control, ProgressDialog.show(context,
				context.getString(R.string.processing), context.getString(R.string.please_wait), true));
	}
}
