package unnamed;

/**
 * Runnable posted by RefreshPostTask; calls {@code startOrBindService(false)}.
 *
 */
final class StopRefreshRunnable implements Runnable {

	/**
	 * The RefreshPostTask instance.
	 */
	private RefreshPostTask task;

	/**
	 * Constructor.
	 * @param task
	 */
	StopRefreshRunnable(final RefreshPostTask task) {
		this.task = task;
	}

	@Override
	public final void run() {
		task.app.startOrBindService(false);
	}
}
