/*
 * Handles a click on a whole image row. It unchecks every sibling row and records this row's
 * position. It makes this row's image the only selected id and checks its box. It then toggles the
 * row's details panel and the show/hide icon.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatix.R;

import java.util.ArrayList;

final class AmiRowClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {

		ViewGroup vg = (ViewGroup) view.getParent();

		String imageId = (String) ((TextView)view.findViewById(R.id.image_id)).getText();

		for (int i = 0; i < vg.getChildCount(); i++)
		{
			View view1 = vg.getChildAt(i);
			
			((CheckBox)view1.findViewById(R.id.checkBox)).setChecked(false);
			
			if (imageId == ((TextView)view1.findViewById(R.id.image_id)).getText()){
				AmiListView.selectedPosition = i;
			}
		}



		// A fresh list replaces the shared selection instead of clearing it, so any earlier
		// reference to the old list no longer sees the changes.
		AmiListView.selectedIds = new ArrayList<String>();
		imageId = (String) ((TextView)view.findViewById(R.id.image_id)).getText();
		AmiListView.selectedIds.add(imageId);
		((CheckBox)view.findViewById(R.id.checkBox)).setChecked(true);
		
		ImageView showHideImage = (ImageView)view.findViewById(R.id.show_hide);
		
		LinearLayout info = (LinearLayout)view.findViewById(R.id.linearLayoutInfo);
		
		// Hiding also sets the panel height to zero, because INVISIBLE alone keeps its space;
		// showing restores a wrap-content height.
		if (info.getVisibility() == View.VISIBLE) {
			showHideImage.setImageResource(R.drawable.ic_action_show);
			info.setVisibility(View.INVISIBLE);
			info.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
		} else {
			showHideImage.setImageResource(R.drawable.ic_action_hide);
			info.setVisibility(View.VISIBLE);
			info.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
	}

}
