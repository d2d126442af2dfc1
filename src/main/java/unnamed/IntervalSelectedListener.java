package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlatix.AWSAndroid;

/**
 * Reacts to a choice in the refresh interval list: stores the chosen interval, saves it to the
 * settings and, once setup is complete, restarts or rebinds the background service.
 */
final class IntervalSelectedListener implements AdapterView.OnItemSelectedListener {

	IntervalSelectedListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		// The index picks from intervals, so it must stay in step with the entries the list shows;
		// the chosen value goes into a static field shared by every SettingsTab.
		SettingsTab.selectedInterval = settingsTab.intervals[i];
		settingsTab.settings.setTime(SettingsTab.selectedInterval);
		// The very first selection only records the value, since initialized is false until the
		// end of this call; the service is also left alone while the client factory is not yet
		// initialized.
		if (settingsTab.initialized && AWSAndroid.clientFactory.initialized) {
			settingsTab.activity.startOrBindService(true);
		}
		settingsTab.initialized = true;
	}

	public final void onNothingSelected(AdapterView adapterview) 	{
		return;
	}

	private SettingsTab settingsTab;
}
