/*
 * Whenever the view is clicked, shows an Info alert with the help_str string, using the settings
 * tab's activity as context.
 */
package unnamed;

import android.view.View;

import com.renlatix.Alert;
import com.renlatix.R;

final class HelpClickListener implements View.OnClickListener {

	HelpClickListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onClick(View v) {
		new Alert(settingsTab.activity, "Info", settingsTab.activity.getString(R.string.help_str));
	}

	private SettingsTab settingsTab;
}
