package unnamed;

import com.renlatix.AWSAndroid;

import java.util.TimerTask;

/**
 * Timer task that asks the app to stop its background service.
 *
 */
public final class StopServiceTimerTask extends TimerTask {
	
	/**
	 * The app instance.
	 */
	private AWSAndroid app;
	
	public StopServiceTimerTask(AWSAndroid app) {
		super();
		this.app = app;
	}
	
	/**
	 * Runs on the Timer's thread; the stop call is made directly, not posted.
	 */
	@Override
	public final void run() {		
		AWSAndroid.callStopBackgroundService(this.app);
	}
}
