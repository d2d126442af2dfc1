/*
 * Opens an indeterminate progress dialog with the processing and please-wait strings and stores it
 * on the given SecurityGroupsControl, where AuthorizeIngressThread fetches it with
 * getProgressDialog to dismiss it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;

public final class AuthorizeRuleProgressRunnable implements Runnable {
	private final Context context;
	private SecurityGroupsControl control;
	public AuthorizeRuleProgressRunnable(final SecurityGroupsControl control, final Context context) {
		this.control = control;
		this.context = context;
	}
	@Override
	public final void run() {
		SecurityGroupsControl.setProgressDialog(control, ProgressDialog.show(context, context.getString(R.string.processing), context.getString(R.string.please_wait), true));
	}
}
