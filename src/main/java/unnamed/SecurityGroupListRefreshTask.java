package unnamed;

import java.util.TimerTask;

/**
 * Timer task that hands a security group list refresh to the list manager's handler each time it
 * fires.
 */
final class SecurityGroupListRefreshTask extends TimerTask {
	SecurityGroupListManager listManager;
	SecurityGroupListRefreshTask(SecurityGroupListManager listManager) {
		this.listManager = listManager;
	}
	public final void run() {
		// Posts rather than calls directly, so refresh does not run on the Timer's own thread.
		listManager.handler.post(new SecurityGroupListRefreshRunnable(this));
	}
}
