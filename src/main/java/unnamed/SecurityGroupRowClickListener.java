/*
 * Handles a click on a security group row by making it the only selected group and toggling its
 * details panel. It unticks every row's checkbox and records the clicked row's index in
 * SecurityGroupListManager.selectedPosition. It then replaces groupNames with a list holding just
 * this group's name and ticks this row's box.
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

final class SecurityGroupRowClickListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
		// Get the sgTable parent of sgRow.
		ViewGroup sgTable = (ViewGroup) view.getParent();
		// Uncheck every row.
		
		TextView textView = (TextView) view.findViewById(R.id.name);
		String sgName = (String) textView.getText();
		// The clicked row is among the children, and its name text is the same object read above,
		// so its index ends up in selectedPosition.
		for (int i = 0; i < sgTable.getChildCount(); i++) {
			View previousRow = 
					sgTable.getChildAt(i);
			CheckBox checkBox = (CheckBox) previousRow.findViewById(R.id.checkBox);
			checkBox.setChecked(false);
			textView = (TextView) previousRow.findViewById(R.id.name);
			if (sgName == textView.getText()) {
				SecurityGroupListManager.selectedPosition = i;
			}
		}

	    // A fresh list is assigned rather than the old one cleared, so any other reference to the
	    // old list keeps its contents.
	    SecurityGroupListManager.groupNames = new ArrayList<String>();
		String groupTitle = (String) ((TextView) view
				.findViewById(R.id.name)).getText();
		SecurityGroupListManager.groupNames.add(groupTitle);
		
		// Get the checkbox of the current row and check it.
		CheckBox checkBox = (CheckBox) view
				.findViewById(R.id.checkBox);
		// This runs after the loop has unticked every row, so the clicked row ends up the only one
		// ticked.
		checkBox.setChecked(true);
		
		final ImageView iv = (ImageView) view.findViewById(R.id.show_hide);
		final LinearLayout ll = (LinearLayout) view.findViewById(R.id.linearLayoutInfo);
		
		if (ll.getVisibility() == View.VISIBLE){
			iv.setImageResource(R.drawable.ic_action_show);
			// INVISIBLE alone would keep the panel's space, so the zero height collapses it.
			// WRAP_CONTENT below restores its natural height.
			ll.setVisibility(View.INVISIBLE);
			ll.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 0));
		}
		else{
			iv.setImageResource(R.drawable.ic_action_hide);
			ll.setVisibility(View.VISIBLE);
			ll.setLayoutParams(
					new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 
							LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		
	}
}
