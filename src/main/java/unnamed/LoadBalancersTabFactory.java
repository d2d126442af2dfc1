package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.renlatix.AWSAndroid;

/**
 * Supplies a tab's content view from {@code AWSAndroid.getBalancersList}.
 *
 */
public final class LoadBalancersTabFactory implements TabHost.TabContentFactory {
	
	/**
	 * The main AWSAndroid class instance.
	 */
	private AWSAndroid app;

	/**
	 * Constructor.
	 * @param app
	 */
	public LoadBalancersTabFactory(AWSAndroid app) {
		this.app = app;
	}
	
	@Override
	public final View createTabContent(String tag) {
		// The tag is ignored; the content is always the balancers list view for the held app.
		return AWSAndroid.getBalancersList(this.app);
	}
}
