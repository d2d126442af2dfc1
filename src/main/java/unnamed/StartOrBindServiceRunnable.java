package unnamed;

/**
 * Runnable posted by StartOrBindServiceTask; calls {@code startOrBindService(false)}.
 *
 */
final class StartOrBindServiceRunnable implements Runnable {

	/**
	 * The StartOrBindServiceTask instance.
	 */
	private StartOrBindServiceTask task;

	/**
	 * Constructor.
	 * @param task
	 */
	StartOrBindServiceRunnable(final StartOrBindServiceTask task) {
		this.task = task;
	}

	/**
	 * Runs on the app handler's thread; passes false, while importAccount passes true.
	 */
	@Override
	public final void run() {
		task.app.startOrBindService(false);
	}
}
