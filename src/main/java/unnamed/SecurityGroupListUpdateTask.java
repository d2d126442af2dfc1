package unnamed;

import java.util.TimerTask;

/**
 * Timer task that hands a security group list update to the list manager's handler each time it
 * fires.
 */
final class SecurityGroupListUpdateTask extends TimerTask {
	SecurityGroupListManager listManager;
	SecurityGroupListUpdateTask(SecurityGroupListManager listManager) {
		this.listManager = listManager;
	}
	public final void run() {
		// Posts rather than calls directly, so update does not run on the Timer's own thread.
		listManager.handler.post(new SecurityGroupListUpdateRunnable(this));
	}
}
