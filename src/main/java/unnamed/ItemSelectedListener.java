package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.renlatix.AWSAndroid;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {

	ItemSelectedListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onItemSelected(AdapterView adapterview, View view, int i, long l) {
		SettingsTab.selectedValue = hostActivity.values[i];
		hostActivity.settings.setTime(SettingsTab.selectedValue);
		if (hostActivity.initialized && AWSAndroid.clientFactory.initialized) {
			hostActivity.activity.startOrBindService(true);
		}
		hostActivity.initialized = true;
	}

	public final void onNothingSelected(AdapterView adapterview) 	{
		return;
	}

	private SettingsTab hostActivity;
}
