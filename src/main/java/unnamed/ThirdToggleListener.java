package unnamed;

import android.widget.CompoundButton;

final class ThirdToggleListener implements CompoundButton.OnCheckedChangeListener {

	ThirdToggleListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			hostActivity.settings.setThirdOption(1);
		} else {
			hostActivity.settings.setThirdOption(0);
		}
	}

	private SettingsTab hostActivity;
}
