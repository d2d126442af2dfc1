/*
 * Shows an exception's localized message in an Alert; AuthorizeIngressThread posts it to the UI
 * thread when authorizing a rule fails.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class AuthorizeErrorAlertRunnable implements Runnable {
	private final Context context;
	private final ActionException exception;
	AuthorizeErrorAlertRunnable(final Context context, final ActionException exception) {
		this.context = context;
		this.exception = exception;
	}
	@Override
	public final void run() {
		new Alert(context, exception.getLocalizedMessage());
	}
}
