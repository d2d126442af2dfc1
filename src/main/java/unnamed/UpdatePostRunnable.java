package unnamed;

final class UpdatePostRunnable implements Runnable {
	private UpdateTimerTask task;
	UpdatePostRunnable(UpdateTimerTask task) {
		this.task = task;
	}
	public final void run() {
		task.listManager.update();
	}
}
