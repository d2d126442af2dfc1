package unnamed;

import com.renlatix.AWSAndroid;

import java.util.TimerTask;

/**
 * Timer task that calls the app's reset-and-exit routine.
 *
 */
public final class AppStatusTimerTask extends TimerTask {
	
	/**
	 * The AWSAndroid instance.
	 */
	private AWSAndroid app;
	
	/**
	 * Constructor.
	 * @param app
	 */
	public AppStatusTimerTask(AWSAndroid app) {
		super();
		this.app = app;
	}
	
	@Override
	public final void run() {		
		AWSAndroid.callResetAndExit(this.app);
	}
}
