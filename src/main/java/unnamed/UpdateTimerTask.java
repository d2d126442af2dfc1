package unnamed;

import java.util.TimerTask;

final class UpdateTimerTask extends TimerTask {
	SecurityGroupListManager listManager;
	UpdateTimerTask(SecurityGroupListManager listManager) {
		this.listManager = listManager;
	}
	public final void run() {
		listManager.handler.post(new UpdatePostRunnable(this));
	}
}
