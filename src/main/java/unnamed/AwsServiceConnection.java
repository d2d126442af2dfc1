package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renlatix.AWSAndroid;

/**
 * Service connection that hands the bound service to AWSAndroid.
 *
 */
public final class AwsServiceConnection implements ServiceConnection {
	
	/**
	 * The AWSAndroid class instance.
	 */
	private AWSAndroid app;
	
	/**
	 * Constructor.
	 * @param app 
	 */
	public AwsServiceConnection(final AWSAndroid app) {
		this.app = app;
	}

	@Override
	public final void onServiceConnected(final ComponentName cname, final IBinder service) {
		// The binder is cast to ServiceBinder, so binding to a service that returns another binder
		// type throws ClassCastException here.
		AWSAndroid.setAwsService(this.app, ((ServiceBinder) service).getService());
	}

	@Override
	public final void onServiceDisconnected(final ComponentName cname) {
		// Clears the reference when the connection drops, so readers of the service must handle
		// null.
		AWSAndroid.setAwsService(this.app, null);
	}
}
