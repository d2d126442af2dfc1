package unnamed;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
	SecurityGroupListManager listManager;
	RefreshTimerTask(SecurityGroupListManager listManager) {
		this.listManager = listManager;
	}
	public final void run() {
		listManager.handler.post(new RefreshPostRunnable(this));
	}
}
