package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.renlatix.AWSAndroid;

/**
 * Supplies a tab's content view from {@code AWSAndroid.getSettingsList}.
 *
 */
public final class SettingsTabFactory implements TabHost.TabContentFactory {
	/**
	 * The main AWSAndroid class instance.
	 */
	private AWSAndroid app;

	/**
	 * Constructor.
	 * @param app
	 */
	public SettingsTabFactory(AWSAndroid app) {
		this.app = app;
	}
	
	/**
	 * The tag is ignored; every tab built here gets its view from getSettingsList.
	 */
	@Override
	public final View createTabContent(String tag) {
		return AWSAndroid.getSettingsList(this.app);
	}
}
