/*
 * Calls refreshRows on the task's owner list; AmiListUpdateTask posts it to the handler.
 */
package unnamed;

final class AmiListUpdateRunnable implements Runnable {

	private AmiListUpdateTask task;
	
	AmiListUpdateRunnable(AmiListUpdateTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.owner.refreshRows();		
	}

}
