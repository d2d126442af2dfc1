package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlatix.settings.FileDialog;

final class FileDialogClickListener implements View.OnClickListener {

	FileDialogClickListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onClick(View view) {
		Intent intent = new Intent(hostActivity.activity, FileDialog.class);
		hostActivity.activity.startActivityForResult(intent, 1);
	}

	private SettingsTab hostActivity;
}
