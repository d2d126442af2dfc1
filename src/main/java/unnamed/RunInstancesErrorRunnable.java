/*
 * Shows an Alert with the failed action's localized message; RunInstancesThread posts it to the UI
 * thread when launching fails.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class RunInstancesErrorRunnable implements Runnable {
	private final Context context;
	private final ActionException exception;

	RunInstancesErrorRunnable(final Context c, final ActionException e) {
		this.context = c; this.exception = e;
	}

	@Override
	public final void run() {
		new Alert(this.context, this.exception.getLocalizedMessage());
	}
}
