/*
 * Builds the Instances tab from the instances stored in the database: one inflated row each,
 * inside a single vertical layout placed in the scroll view. The instance ids of the checked rows
 * are kept in the static selectedIds list. populate rebuilds everything and clears that selection.
 * refresh and update put off the rebuild through the handler while AWSService reports a sync, and
 * run calls update, so a deferred rebuild keeps polling until the sync is over. onClick tells the
 * three clickable parts of a row apart by view id and finds the instance through the id stored as
 * the row's tag.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlatix.AWSAndroid;
import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The Instances tab: a row per instance, sorted by {@code AWSAndroid.sortBy},
 * that can be selected, expanded to its details and renamed.
 */
public final class InstancesTab implements View.OnClickListener, Runnable {

	/**
	 * Ids of the checked rows, each at most once. Because the list is static it outlives any one
	 * tab, and both the constructor and populate clear it.
	 */
	public static List<String> selectedIds = new ArrayList<String>();

	/**
	 * Set when an action's sync is still to land: the next update waits for it.
	 */
	public static boolean refreshPending;

	private final AWSAndroid activity;
	private final ScrollView scrollView;
	private final DatabaseManager database;
	private final Handler handler = new Handler();

	public InstancesTab(AWSAndroid activity, ScrollView scrollView, DatabaseManager database) {
		this.activity = activity;
		this.scrollView = scrollView;
		this.database = database;
		// A new tab starts with no selection, because the rows the old ids came from are no longer
		// shown.
		selectedIds.clear();
	}

	private View createRow(InstanceRecord instance, int i) {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = inflater.inflate(R.layout.instance_list_item, null);
		// The click handlers read the instance id back from this tag.
		row.setTag(instance.instanceId);

		((TextView) row.findViewById(R.id.name)).setText(instance.name);
		((TextView) row.findViewById(R.id.label)).setText(instance.instanceId);
		((ImageView) row.findViewById(R.id.icon)).setImageResource(
				"running".equals(instance.stateName) ? R.drawable.circle_green : R.drawable.circle_yellow);
		((TextView) row.findViewById(R.id.name_state)).setText("State: " + instance.stateName);
		((TextView) row.findViewById(R.id.type)).setText("Type: " + instance.type);
		((TextView) row.findViewById(R.id.zone)).setText("Zone: " + instance.zone);
		((TextView) row.findViewById(R.id.group)).setText("Security groups: " + instance.group);
		((TextView) row.findViewById(R.id.key)).setText("Key: " + instance.key);
		((TextView) row.findViewById(R.id.ami)).setText("AMI: " + instance.ami);
		((TextView) row.findViewById(R.id.dns)).setText("DNS: " + instance.publicDns);
		((TextView) row.findViewById(R.id.launch_time)).setText("Launched: "
				+ DateFormat.getDateTimeInstance().format(new Date(Long.parseLong(instance.launchTime))));

		// Rows alternate by position: rows 0 and 2 are black and row 1 is dark grey.
		if (i % 2 == 0) {
			row.setBackgroundColor(Color.rgb(0, 0, 0));
		} else {
			row.setBackgroundColor(Color.rgb(50, 50, 50));
		}

		row.findViewById(R.id.checkBox).setOnClickListener(this);
		row.findViewById(R.id.rename).setOnClickListener(this);
		row.setOnClickListener(this);
		return row;
	}

	public void populate() {
		// The sort key is read on each call, so a change to AWSAndroid.sortBy takes effect at the
		// next populate.
		List<InstanceRecord> instances = database.getInstancesSortedBy(AWSAndroid.sortBy);
		scrollView.removeAllViews();
		// Every row is rebuilt unchecked, so the old selection is dropped to match.
		selectedIds.clear();

		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < instances.size(); i++) {
			layout.addView(createRow(instances.get(i), i));
		}
		scrollView.addView(layout);
	}

	/**
	 * Rebuilds the list; while a sync runs, later.
	 */
	public void refresh() {
		if (!AWSService.isSyncing()) {
			populate();
		} else {
			// Retries after five seconds. The handler calls run, which goes through update rather
			// than refresh, so any later retries happen 500 ms apart.
			handler.postDelayed(this, 5000);
		}
	}

	/**
	 * Rebuilds the list once the sync of an action has landed.
	 */
	public void update() {
		if (AWSService.isSyncing() || refreshPending) {
			// Clearing the flag limits a pending action to one extra 500 ms wait, after which only
			// the sync state decides. For example, with the flag set and no sync running, the list
			// waits once and then populates.
			refreshPending = false;
			handler.postDelayed(this, 500);
		} else {
			populate();
		}
	}

	@Override
	public void run() {
		update();
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.checkBox) {
			// The checkbox sits two levels below its row, and the row's tag holds the instance id.
			String instanceId = (String) ((View) view.getParent().getParent()).getTag();
			// Removing the id first keeps it from being listed twice when the box is checked
			// again.
			selectedIds.remove(instanceId);
			if (((CheckBox) view).isChecked()) {
				selectedIds.add(instanceId);
			}
		} else if (view.getId() == R.id.rename) {
			String instanceId = (String) ((View) view.getParent().getParent()).getTag();
			EditText nameEdit = new EditText(activity);
			new AlertDialog.Builder(activity)
					.setTitle(R.string.rename)
					.setView(nameEdit)
					.setPositiveButton(R.string.btn_ok, new RenameInstanceListener(activity, instanceId, nameEdit))
					.setNegativeButton(R.string.btn_cancel, new NoOpDialogListener())
					.show();
		} else {
			// select only this row and show or hide its details
			ViewGroup list = (ViewGroup) view.getParent();
			// Unchecks every row so that only the clicked one ends up checked.
			for (int i = 0; i < list.getChildCount(); i++) {
				((CheckBox) list.getChildAt(i).findViewById(R.id.checkBox)).setChecked(false);
			}
			// A new list replaces the shared one, so any code still holding the old list object
			// keeps the earlier selection.
			selectedIds = new ArrayList<String>();
			selectedIds.add((String) view.getTag());
			((CheckBox) view.findViewById(R.id.checkBox)).setChecked(true);

			ImageView showHide = (ImageView) view.findViewById(R.id.show_hide);
			LinearLayout info = (LinearLayout) view.findViewById(R.id.linearLayoutInfo);
			// Hidden details get zero height as well as INVISIBLE, because INVISIBLE alone would
			// still reserve their space; showing them restores wrap-content height.
			if (info.getVisibility() == View.VISIBLE) {
				showHide.setImageResource(R.drawable.ic_action_show);
				info.setVisibility(View.INVISIBLE);
				info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
			} else {
				showHide.setImageResource(R.drawable.ic_action_hide);
				info.setVisibility(View.VISIBLE);
				info.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
			}
		}
	}
}
