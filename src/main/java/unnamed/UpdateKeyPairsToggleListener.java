/*
 * Stores the key-pairs update switch in the tab's settings on every change: 1 when checked, 0 when
 * unchecked.
 */
package unnamed;

import android.widget.CompoundButton;

final class UpdateKeyPairsToggleListener implements CompoundButton.OnCheckedChangeListener {

	UpdateKeyPairsToggleListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag) {
		if (flag) {
			settingsTab.settings.setUpdateKeyPairs(1);
		} else {
			settingsTab.settings.setUpdateKeyPairs(0);
		}
	}

	private SettingsTab settingsTab;
}
