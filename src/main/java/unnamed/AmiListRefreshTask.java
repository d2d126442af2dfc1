/*
 * Timer task that posts its AmiListView's populate to the list's handler when fired.
 */
package unnamed;

import java.util.TimerTask;

final class AmiListRefreshTask extends TimerTask {
	
	AmiListView owner;
	
	AmiListRefreshTask(AmiListView owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.handler.post(new AmiListRefreshRunnable(this));
	}
	
}
