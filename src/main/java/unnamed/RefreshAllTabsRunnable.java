package unnamed;

import com.renlatix.AWSAndroid;

/**
 * This class is used to refresh all tabs.
 *
 */
public final class RefreshAllTabsRunnable implements Runnable {

	/**
	 * The main AWSAndroid class instance.
	 */
	private AWSAndroid app;

	/**
	 * Constructor.
	 * @param app
	 */
	public RefreshAllTabsRunnable(AWSAndroid app) {
		this.app = app;
	}

	@Override
	public final void run() {
		// The tabs refresh in this fixed order on the calling thread. An exception from one tab
		// stops all tabs after it.
		AWSAndroid.getInstancesTab(this.app).refresh();
		AWSAndroid.getAmiTab(this.app).populate();
		AWSAndroid.getGroupsTab(this.app).refresh();
		AWSAndroid.getKeysTab(this.app).populate();
		AWSAndroid.getBalancersTab(this.app).refreshBalancers();
		AWSAndroid.getSettingsTab(this.app).showSettings("AWSAndroid.refresh();");
	}
}
