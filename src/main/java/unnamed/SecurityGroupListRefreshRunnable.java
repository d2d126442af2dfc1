package unnamed;

/**
 * Carries out a scheduled security group list refresh on the task's list manager.
 */
final class SecurityGroupListRefreshRunnable implements Runnable {
	private SecurityGroupListRefreshTask task;
	SecurityGroupListRefreshRunnable(SecurityGroupListRefreshTask task) {
		this.task = task;
	}
	public final void run() {
		// refresh runs on the thread behind the handler this runnable was posted to.
		task.listManager.refresh();
	}
}
