/*
 * RevokeIngressThread posts this to the UI thread after a revoke succeeds: it updates the security
 * group list, then shows an info alert saying the rule was deleted.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;

final class RuleDeletedAlertRunnable
	implements Runnable
{

	RuleDeletedAlertRunnable(SecurityGroupListManager securitygrouplistmanager, Context context)
	{
		listManager = securitygrouplistmanager;
		this.context = context;
	}

	public final void run()
	{
		listManager.update();
		new Alert(context, context.getString(R.string.info), context.getString(R.string.rule_has_been_deleted));
	}

	private final SecurityGroupListManager listManager;
	private final Context context;
}
