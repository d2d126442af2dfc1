package unnamed;

import android.widget.CompoundButton;

final class FirstToggleListener implements CompoundButton.OnCheckedChangeListener {

	FirstToggleListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			hostActivity.settings.setShowNotif(1);
		} else {
			hostActivity.settings.setShowNotif(0);
		}
	}

	private SettingsTab hostActivity;
}
