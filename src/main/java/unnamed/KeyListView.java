/*
 * Follows the same scheme as the image list, for key pairs: rows show each pair's name and
 * fingerprint inside a ScrollView. populate rebuilds all rows and clears the selection.
 * refreshRows removes rows whose name is gone, updates the fingerprint and colour of matching
 * rows, and appends new ones. During an AWSService sync, each method schedules a Timer retry 5000
 * ms or 500 ms later, posted through handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class KeyListView {

	/**
	 * Reloaded by each populate and refreshRows; createRow indexes into it, so it must be loaded
	 * first.
	 */
	private List<KeyPair> keys;

	private ScrollView scrollView;
	private DatabaseManager database;
	private Context context;
	/**
	 * Static, so every KeyListView shares it; the constructor and populate clear it.
	 */
	public static List<String> selectedIds = new ArrayList<String>();
	public static int selectedPosition;
	/**
	 * Bound to the constructing thread's looper, so timer retries reach the views on that thread.
	 */
	Handler handler = new Handler();

	public KeyListView(Context context, ScrollView sv, DatabaseManager db) {
		scrollView = sv;
		database = db;
		this.context = context;
		selectedIds.clear();
	}

	/**
	 * Unlike image rows, key rows carry only a checkbox listener. Their background alternates
	 * black and dark grey by index.
	 */
	private View createRow(int i) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.key_list_item, null);

		TextView keyName = (TextView) convertView
				.findViewById(R.id.key_name);
		keyName.setText(keys.get(i).name);

		if (i % 2 == 0) {
			convertView.setBackgroundColor(Color.rgb(0, 0, 0));
		} else {
			convertView.setBackgroundColor(Color.rgb(50, 50, 50));
		}

		TextView keyFingerprint = (TextView) convertView
				.findViewById(R.id.key_fingerprint);
		keyFingerprint.setText(keys.get(i).fingerPrint);

		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
		cb.setOnClickListener(new KeyNameCheckListener());

		return convertView;

	}

	public void populate() {

		if (!AWSService.isSyncing()) {
			keys = database.getAllKeyPairs();

			scrollView.removeAllViews();
			selectedIds.clear();

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);

			for (int i = 0; i < keys.size(); i++) {
				layout.addView(createRow(i));
			}
			scrollView.addView(layout);
		} else {
			Timer timer = new Timer();
			// Each retry uses a new Timer. populate runs again through handler after 5 seconds and
			// reschedules while the sync lasts.
			timer.schedule(new KeyListRefreshTask(this), 5000);
		}
	}

	public void refreshRows() {
		if (!AWSService.isSyncing()) {
			keys = database.getAllKeyPairs();
			LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
			ViewGroup viewgroup = (ViewGroup) scrollView.getChildAt(0);
			Boolean missing = false;
			Boolean removed = false;

			// Nothing is done until populate has placed the layout as the ScrollView's first
			// child.
			if (layout != null) {
				// check for elements that no longer exist in keys
				for (int i = 0; i < layout.getChildCount(); i++) {
					View currentRow = layout.getChildAt(i);
					TextView iName = (TextView) currentRow
							.findViewById(R.id.key_name);
					missing = true;
					for (int j = 0; j < keys.size(); j++) {
						if (iName.getText().equals(keys.get(j).name)) {
							missing = false;
						}
					}

					if (missing) {
						layout.removeView(viewgroup.getChildAt(i));
						removed = true;
						// the next row has moved into this position
						i--;
					}
				}

				// check for colouring of rows
				if (removed) {
					// Rows are recoloured after removals, because later rows moved up one place
					// for each removed row.
					for (int i = 0; i < layout.getChildCount(); i++) {
						View currentRow = layout.getChildAt(i);
						// update row colouring
						if (i % 2 == 0) {
							currentRow.setBackgroundColor(Color.rgb(0, 0, 0));
						} else {
							currentRow.setBackgroundColor(Color
									.rgb(50, 50, 50));
						}
					}
				}

				// check for elements that do not exist in scrollView
				for (int i = 0; i < keys.size(); i++) {
					missing = true;
					for (int j = 0; j < layout.getChildCount(); j++) {
						View tempRow = layout.getChildAt(j);
						TextView keyName = (TextView) tempRow
								.findViewById(R.id.key_name);

						// Matching rows are recoloured by their index in keys, so the colours
						// follow database order even where the layout order differs.
						if (keyName.getText().equals(keys.get(i).name)) {
							if (i % 2 == 0) {
								tempRow.setBackgroundColor(Color.rgb(0, 0, 0));
							} else {
								tempRow.setBackgroundColor(Color
										.rgb(50, 50, 50));
							}

							TextView keyFingerprint = (TextView) tempRow
									.findViewById(R.id.key_fingerprint);
							keyFingerprint.setText(keys.get(i).fingerPrint);
							missing = false;
						}
					}

					if (missing) {
						// New rows are appended at the end, coloured by their key index.
						layout.addView(createRow(i));
					}
				}
			}
		} else {
			Timer timer = new Timer();
			timer.schedule(new KeyListUpdateTask(this), 500);
		}
	}
}
