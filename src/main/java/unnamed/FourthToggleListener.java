package unnamed;

import android.widget.CompoundButton;

final class FourthToggleListener implements CompoundButton.OnCheckedChangeListener {

	FourthToggleListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			hostActivity.settings.setUpdateKeyPairs(1);
		} else {
			hostActivity.settings.setUpdateKeyPairs(0);
		}
	}

	private SettingsTab hostActivity;
}
