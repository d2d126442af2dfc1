/*
 * When clicked, starts the FileDialog activity from the settings tab's activity with request code
 * 1, so the result returns to that activity's onActivityResult.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlatix.settings.FileDialog;

final class FileDialogClickListener implements View.OnClickListener {

	FileDialogClickListener(SettingsTab settingstab) {
		settingsTab = settingstab;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(settingsTab.activity, FileDialog.class);
		settingsTab.activity.startActivityForResult(intent, 1);
	}

	private SettingsTab settingsTab;
}
