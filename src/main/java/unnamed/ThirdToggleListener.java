package unnamed;

import android.widget.CompoundButton;

final class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {

	ThirdToggleListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			hostActivity.settings.setUpdateSecGroups(1);
		} else {
			hostActivity.settings.setUpdateSecGroups(0);
		}
	}

	private SettingsTab hostActivity;
}
