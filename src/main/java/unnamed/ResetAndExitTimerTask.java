package unnamed;

import com.renlatix.AWSAndroid;

import java.util.TimerTask;

/**
 * Timer task that calls the app's reset-and-exit routine.
 *
 */
public final class ResetAndExitTimerTask extends TimerTask {
	
	/**
	 * The AWSAndroid instance.
	 */
	private AWSAndroid app;
	
	/**
	 * Constructor.
	 * @param app
	 */
	public ResetAndExitTimerTask(AWSAndroid app) {
		super();
		this.app = app;
	}
	
	/**
	 * Runs on the Timer's thread; callResetAndExit is called directly, not posted to a handler.
	 */
	@Override
	public final void run() {		
		AWSAndroid.callResetAndExit(this.app);
	}
}
