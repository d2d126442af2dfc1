/*
 * Timer task that posts an AmiListUpdateRunnable, which refreshes rows, to the owner's handler.
 */
package unnamed;

import java.util.TimerTask;

final class AmiListUpdateTask extends TimerTask {
	
	AmiListView owner;
	
	AmiListUpdateTask(AmiListView owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.handler.post(new AmiListUpdateRunnable(this));
	}
	
}
