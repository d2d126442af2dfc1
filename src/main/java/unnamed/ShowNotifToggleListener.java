/*
 * Writes the notifications switch into the tab's settings on each change, as 1 when checked and 0
 * when unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

final class ShowNotifToggleListener implements CompoundButton.OnCheckedChangeListener {

	ShowNotifToggleListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			settingsTab.settings.setShowNotif(1);
		} else {
			settingsTab.settings.setShowNotif(0);
		}
	}

	private SettingsTab settingsTab;
}
