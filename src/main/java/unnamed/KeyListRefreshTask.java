/*
 * Timer task that posts a KeyListRefreshRunnable to its KeyListView's handler.
 */
package unnamed;

import java.util.TimerTask;

final class KeyListRefreshTask extends TimerTask {
	
	KeyListView owner;

	KeyListRefreshTask(KeyListView owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.handler.post(new KeyListRefreshRunnable(this));
	}

}
