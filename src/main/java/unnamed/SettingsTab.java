/*
 * Builds the Settings view and binds it to the stored settings. createView inflates the layout,
 * fills the interval spinner from intervals, shows the current options, then hooks one listener
 * per control, each given this tab so it can reach settings. showSettings copies the current
 * account's name and its four "1"/"0" flags onto the label and switches, reading those widgets
 * from view, so createView has to run before it once an account exists. importAccount stores a new
 * account, makes it current, redraws through showSettings and then has the activity start or bind
 * the service.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.renlatix.AWSAndroid;
import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.db.DatabaseSettingsManager;

/**
 * The Settings tab: imports accounts and holds the service's options.
 */
public final class SettingsTab {

	/**
	 * The refresh interval chosen last, in minutes.
	 */
	public static int selectedInterval;

	AWSAndroid activity;
	/**
	 * Package-private so the toggle listeners can write each option straight through it.
	 */
	DatabaseSettingsManager settings;

	/**
	 * Refresh intervals offered, in minutes; the first is the default of new settings.
	 */
	int[] intervals = { 10, 15, 30, 60 };

	/**
	 * False until the interval spinner has reported its first selection.
	 */
	boolean initialized;

	private final Context context;
	/**
	 * Set by createView and read by showSettings; null until createView runs.
	 */
	private View view;

	public SettingsTab(AWSAndroid activity, Context context, DatabaseSettingsManager settings) {
		this.activity = activity;
		this.context = context;
		this.settings = settings;
	}

	public final View createView() {
		view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settings, null);

		Spinner interval = (Spinner) view.findViewById(R.id.setting_interval);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item);
		for (int value : intervals) {
			// Entries are the numbers as text, in the order of intervals: "10", "15", "30", "60".
			adapter.add(String.valueOf(value));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		interval.setAdapter(adapter);
		if (!settings.getAccounts().isEmpty()) {
			// Skipped while there is no account, since the settings are created with the first
			// one; the stored interval is matched as text, so "30" selects position 2.
			interval.setSelection(adapter.getPosition(settings.getSettings().timeInterval));
		}

		// Runs before the listeners are attached, so restoring the switches here writes nothing
		// back to settings.
		showSettings("SettingsTab.createView()");

		((CompoundButton) view.findViewById(R.id.setting_notifications)).setOnCheckedChangeListener(new ShowNotifToggleListener(this));
		((CompoundButton) view.findViewById(R.id.setting_start_on_boot)).setOnCheckedChangeListener(new AutoStartToggleListener(this));
		((CompoundButton) view.findViewById(R.id.setting_update_groups)).setOnCheckedChangeListener(new UpdateSecGroupsToggleListener(this));
		((CompoundButton) view.findViewById(R.id.setting_update_keys)).setOnCheckedChangeListener(new UpdateKeyPairsToggleListener(this));
		interval.setOnItemSelectedListener(new IntervalSelectedListener(this));
		view.findViewById(R.id.import_account).setOnClickListener(new FileDialogClickListener(this));
		view.findViewById(R.id.help).setOnClickListener(new HelpClickListener(this));
		return view;
	}

	/**
	 * Shows the current account and its options; the caller names itself for the log.
	 */
	public final void showSettings(String caller) {
		Log.v("SettingsTab", caller);
		if (settings.getAccounts().isEmpty()) {
			return;
		}
		// Each flag is stored as "1" or "0"; any other value, null included, leaves its switch
		// off.
		AppSettings current = settings.getSettings();
		((TextView) view.findViewById(R.id.account_name)).setText(context.getString(R.string.current_account) + current.accountName);
		((CompoundButton) view.findViewById(R.id.setting_notifications)).setChecked("1".equals(current.showNotif));
		((CompoundButton) view.findViewById(R.id.setting_start_on_boot)).setChecked("1".equals(current.autoStart));
		((CompoundButton) view.findViewById(R.id.setting_update_groups)).setChecked("1".equals(current.updateSecurityGroups));
		((CompoundButton) view.findViewById(R.id.setting_update_keys)).setChecked("1".equals(current.updateKeyPairs));
	}

	/**
	 * Adds an account and makes it the current one; an access key already
	 * held is refused.
	 */
	public final void importAccount(String accessKey, String secretKey, String accountName) {
		if (settings.hasAccessKey(accessKey)) {
			new Alert(activity, activity.getString(R.string.account_exists));
			return;
		}
		if (settings.getAccounts().isEmpty()) {
			// The first account also creates the settings record; later imports keep the existing
			// one.
			settings.createSettings(accountName, "0");
		}
		settings.addAccount(accountName, accessKey, secretKey);
		settings.setAccountName(accountName);
		showSettings("SettingsTab.importAccount()");
		// The service is started or bound only after the account is stored and made current.
		activity.startOrBindService(true);
	}
}
