/*
 * Handles clicks on a row's checkbox and keeps AmiListView's static selection in step with the
 * box. Checking records the row's position and adds its image id once. Unchecking removes the id.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlatix.R;

final class AmiCheckListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {

		ViewGroup vg = (ViewGroup)view.getParent();
		
		String imageId = (String) ((TextView)vg.findViewById(R.id.image_id)).getText();

		if (((CheckBox)view).isChecked()){

			// The rows scanned for the position are the children of the view two levels above the
			// checkbox's parent.
			ViewGroup tempParent = (ViewGroup) vg.getParent().getParent(); 

			for (int i = 0; i < tempParent.getChildCount(); i++)
			{
				View view1 = tempParent.getChildAt(i);

				if (imageId == ((TextView)view1.findViewById(R.id.image_id)).getText()){
					AmiListView.selectedPosition = i;
				}
			}

			// The id is added only after this membership scan, so checking the same row twice
			// never stores a duplicate id.
			Boolean onList = false;

			for (int i = 0; i < AmiListView.selectedIds.size(); i++) {
				if (imageId.equals(AmiListView.selectedIds.get(i))) {
					onList = true;
				}
			}

			if (!onList) {
				AmiListView.selectedIds.add(imageId);
			}

		}
		else {
			for (int i = 0; i < AmiListView.selectedIds.size(); i++) {
				if (imageId.equals(AmiListView.selectedIds.get(i))) {
					AmiListView.selectedIds.remove(imageId);
				}
			}
		}

	}
	
}
