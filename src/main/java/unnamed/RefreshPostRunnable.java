package unnamed;

final class RefreshPostRunnable implements Runnable {
	private RefreshTimerTask task;
	RefreshPostRunnable(RefreshTimerTask task) {
		this.task = task;
	}
	public final void run() {
		task.listManager.refresh();
	}
}
