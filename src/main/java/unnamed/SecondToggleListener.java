package unnamed;

import android.widget.CompoundButton;

final class SecondToggleListener implements CompoundButton.OnCheckedChangeListener {

	SecondToggleListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			hostActivity.settings.setAutoStart(1);
		} else {
			hostActivity.settings.setAutoStart(0);
		}
	}

	private SettingsTab hostActivity;
}
