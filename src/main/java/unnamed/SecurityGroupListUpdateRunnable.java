package unnamed;

/**
 * Carries out a scheduled security group list update on the task's list manager.
 */
final class SecurityGroupListUpdateRunnable implements Runnable {
	private SecurityGroupListUpdateTask task;
	SecurityGroupListUpdateRunnable(SecurityGroupListUpdateTask task) {
		this.task = task;
	}
	public final void run() {
		// update runs on the thread behind the handler this runnable was posted to.
		task.listManager.update();
	}
}
