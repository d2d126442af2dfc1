package unnamed;

import android.view.View;

import com.renlatix.Alert;
import com.renlatix.R;

final class HelpClickListener implements View.OnClickListener {

	HelpClickListener(SettingsTab settingstab) {
		hostActivity = settingstab;
	}

	public final void onClick(View v) {
		new Alert(hostActivity.activity, "Info", hostActivity.activity.getString(R.string.help_str));
	}

	private SettingsTab hostActivity;
}
