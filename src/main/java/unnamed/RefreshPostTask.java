package unnamed;

import com.renlatix.AWSAndroid;

import java.util.TimerTask;

/**
 * Timer task that posts a {@link StopRefreshRunnable} to the app's handler.
 * 
 *
 */
public final class RefreshPostTask extends TimerTask {

	/**
	 * The main AWSAndroid instance.
	 */
	AWSAndroid app;
	
	public RefreshPostTask(final AWSAndroid app) {
		super();
		this.app = app;
	}

	@Override
	public final void run() {
		AWSAndroid.getHandler(this.app).post(new StopRefreshRunnable(this));
	}

}
