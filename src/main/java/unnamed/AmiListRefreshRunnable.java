/*
 * Calls populate on the task's owner list; AmiListRefreshTask posts it to the handler.
 */
package unnamed;

final class AmiListRefreshRunnable implements Runnable {

	private AmiListRefreshTask task;
	
	AmiListRefreshRunnable(AmiListRefreshTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.populate();		
	}

}
