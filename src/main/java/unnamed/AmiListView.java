/*
 * Builds and maintains a vertical list of image rows inside a ScrollView, using the images stored
 * in DatabaseManager. populate rebuilds every row and clears the selection. refreshRows edits the
 * existing layout in place: it drops rows whose name is gone, updates matching rows and appends
 * new ones. While AWSService reports a sync, either method schedules a Timer retry that posts back
 * through handler, after 5000 ms or 500 ms. The static selection fields are shared with the row
 * and checkbox listeners.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class AmiListView {

	/**
	 * Static, and replaced on each populate or refreshRows; createRow reads it by index, so it
	 * must be loaded before rows are built.
	 */
	private static List<ImageRecord> images;

	private Context context;
	private ScrollView scrollView;
	private DatabaseManager database;
	/**
	 * Shared across every AmiListView instance and written by the row and checkbox listeners; the
	 * constructor and populate clear it.
	 */
	public static List<String> selectedIds = new ArrayList<String>();
	public static int selectedPosition;
	/**
	 * Bound to the looper of the thread that constructs the list; timer retries post through it so
	 * that view work runs off the Timer thread.
	 */
	Handler handler = new Handler();

	public AmiListView(Context context, ScrollView sv, DatabaseManager database) {
		this.context = context;
		scrollView = sv;
		this.database = database;
		selectedIds.clear();
	}

	/**
	 * Inflates the row for images index i and wires its checkbox and row click listeners. Even
	 * indexes get a black background and odd indexes dark grey.
	 */
	private View createRow(int i) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflater.inflate(
				R.layout.ami_list_item, null);

		TextView imageName = (TextView) convertView
				.findViewById(R.id.image_name);
		imageName.setText(images.get(i).imageName);

		TextView imageId = (TextView) convertView.findViewById(R.id.image_id);
		imageId.setText(images.get(i).imageId);

		ImageView platformIcon = (ImageView) convertView
				.findViewById(R.id.platform_icon);
		String platform = images.get(i).imagePlatform;
		// A null platform shows the Linux icon and "windows" shows the Windows icon; any other
		// value keeps the layout's default image.
		if (platform == null) {
			platformIcon.setImageResource(R.drawable.icon_linux);
		} else if (platform.equals("windows")) {
			platformIcon.setImageResource(R.drawable.icon_windows);
		}

		// instance status icon
		ImageView icon = (ImageView) convertView.findViewById(R.id.icon);
		if (images.get(i).imageState.equals("available")) {
			icon.setImageResource(R.drawable.circle_green);
		} else {
			icon.setImageResource(R.drawable.circle_yellow);
		}

		// rows colouring
		if (i % 2 == 0) {
			convertView.setBackgroundColor(Color.rgb(0, 0, 0));
		} else {
			convertView.setBackgroundColor(Color.rgb(50, 50, 50));
		}

		TextView imageDescription = (TextView) convertView
				.findViewById(R.id.image_description);
		imageDescription.setText(images.get(i).imageDescription);

		TextView imageSize = (TextView) convertView
				.findViewById(R.id.image_size);
		imageSize.setText(images.get(i).imageSize + " GiB");

		TextView imageLocation = (TextView) convertView
				.findViewById(R.id.image_location);
		imageLocation.setText(images.get(i).imageLocation);

		CheckBox cb = (CheckBox) convertView.findViewById(R.id.checkBox);
		cb.setOnClickListener(new AmiCheckListener());

		convertView.setOnClickListener(new AmiRowClickListener());

		return convertView;

	}

	public void populate() {
		// while a sync is in progress, try again later
		if (!AWSService.isSyncing()) {
			// Every rebuild starts with an empty selection, so checked boxes do not survive a
			// repopulate.
			images = database.getAllImages();

			scrollView.removeAllViews();
			selectedIds.clear();

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);

			for (int i = 0; i < images.size(); i++) {
				layout.addView(createRow(i));
			}
			scrollView.addView(layout);
		}
		else {
			Timer timer = new Timer();
			// A new Timer is created for each retry. After 5 seconds the task posts populate to
			// handler, which schedules again if the sync is still running.
			timer.schedule(new AmiListRefreshTask(this), 5000);
		}
	}

	/**
	 * Rows are matched by the text of their name field rather than by id. An image whose name
	 * changes is therefore removed and added as a new row.
	 */
	public void refreshRows() {
		if (!AWSService.isSyncing()) {
			images = database.getAllImages();
			LinearLayout layout = (LinearLayout) scrollView.getChildAt(0);
			ViewGroup viewgroup = (ViewGroup) scrollView.getChildAt(0);
			Boolean missing = false;
			Boolean removed = false;

			if (layout != null) {
				// check for elements that no longer exist in images
				for (int i = 0; i < layout.getChildCount(); i++) {
					View currentRow = layout.getChildAt(i);
					TextView iName = (TextView) currentRow
							.findViewById(R.id.image_name);
					missing = true;
					for (int j = 0; j < images.size(); j++) {
						if (iName.getText().equals(images.get(j).imageName)) {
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
					// Each removal shifts later rows up one place, so every row is recoloured from
					// its new index to keep the alternation. For example, removing row 1 of three
					// moves row 2 to index 1, which becomes dark grey.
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
				for (int i = 0; i < images.size(); i++) {
					// Rows whose name equals image i have their id, icons, description, size and
					// location rewritten. If no row matches, a new row is appended at the end.
					missing = true;
					for (int j = 0; j < layout.getChildCount(); j++) {
						View tempRow = layout.getChildAt(j);
						TextView imageName = (TextView) tempRow
								.findViewById(R.id.image_name);

						if (imageName.getText().equals(images.get(i).imageName)) {
							TextView imageId = (TextView) tempRow
									.findViewById(R.id.image_id);
							imageId.setText(images.get(i).imageId);

							ImageView platformIcon = (ImageView) tempRow
									.findViewById(R.id.platform_icon);
							String platform = images.get(i).imagePlatform;
							if (platform == null) {
								platformIcon.setImageResource(R.drawable.icon_linux);
							} else if (platform.equals("windows")) {
								platformIcon.setImageResource(R.drawable.icon_windows);
							}

							ImageView stateIcon = (ImageView) tempRow
									.findViewById(R.id.icon);
							if (images.get(i).imageState.equals("available")) {
								stateIcon.setImageResource(R.drawable.circle_green);
							} else {
								stateIcon.setImageResource(R.drawable.circle_yellow);
							}

							TextView imageDescription = (TextView) tempRow
									.findViewById(R.id.image_description);
							imageDescription.setText(images.get(i).imageDescription);

							TextView imageSize = (TextView) tempRow
									.findViewById(R.id.image_size);
							imageSize.setText(images.get(i).imageSize + " GiB");

							TextView imageLocation = (TextView) tempRow
									.findViewById(R.id.image_location);
							imageLocation.setText(images.get(i).imageLocation);

							missing = false;
						}
					}

					if (missing) {
						// createRow colours the new row by its index in images, which can differ
						// from its position in the layout.
						layout.addView(createRow(i));
					}

				}
			}
		}
		else {
			Timer timer = new Timer();
			timer.schedule(new AmiListUpdateTask(this), 500);
		}
	}

}
