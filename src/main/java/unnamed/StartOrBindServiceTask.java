package unnamed;

import com.renlatix.AWSAndroid;

import java.util.TimerTask;

/**
 * Timer task that posts a {@link StartOrBindServiceRunnable} to the app's handler.
 * 
 *
 */
public final class StartOrBindServiceTask extends TimerTask {

	/**
	 * The main AWSAndroid instance.
	 */
	AWSAndroid app;
	
	public StartOrBindServiceTask(final AWSAndroid app) {
		super();
		this.app = app;
	}

	/**
	 * Timer thread; the call is posted to the app's handler instead of being made here.
	 */
	@Override
	public final void run() {
		AWSAndroid.getHandler(this.app).post(new StartOrBindServiceRunnable(this));
	}

}
