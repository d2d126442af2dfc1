/*
 * Stores the security-groups update switch in the tab's settings on every change: 1 when checked,
 * 0 when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

final class UpdateSecGroupsToggleListener implements CompoundButton.OnCheckedChangeListener {

	UpdateSecGroupsToggleListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			settingsTab.settings.setUpdateSecGroups(1);
		} else {
			settingsTab.settings.setUpdateSecGroups(0);
		}
	}

	private SettingsTab settingsTab;
}
