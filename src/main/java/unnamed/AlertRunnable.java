/*
 * Runnable that, when run, constructs an Alert from the stored context and the stored exception's
 * localized message.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class AlertRunnable implements Runnable {
	private final Context context;
	private final ActionException error;
	
	AlertRunnable(Context context, ActionException error) {
		this.context = context;
		this.error = error;
	}

	@Override
	public void run() {
		new Alert(context, error.getLocalizedMessage());
	}
	
}
