/*
 * Checkbox listener that stores the checked state in the SettingsTab's settings as auto-start 1
 * when checked and 0 when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

final class AutoStartToggleListener implements CompoundButton.OnCheckedChangeListener {

	AutoStartToggleListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			settingsTab.settings.setAutoStart(1);
		} else {
			settingsTab.settings.setAutoStart(0);
		}
	}

	private SettingsTab settingsTab;
}
