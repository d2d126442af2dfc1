package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlatix.R;

/**
 * Keeps SecurityGroupListManager.groupNames in step with a row's checkbox: checking adds the name
 * once, unchecking removes it.
 */
final class SecurityGroupCheckListener implements View.OnClickListener {
	@Override
	public final void onClick(View view) {
Boolean contains = false;
		
		// Get the sgRow parent of this checkbox.
		ViewGroup sgRow = (ViewGroup) view.getParent();

		TextView textView = (TextView) sgRow.findViewById(R.id.name);
		String sgName = (String) textView.getText();
		CheckBox checkBox = (CheckBox) view;
		
		if (checkBox.isChecked()) {
			
			// Get the sgTable parent of sgRow.
			ViewGroup sgTable = (ViewGroup) sgRow.getParent().getParent();
			for (int i = 0; i < sgTable.getChildCount(); i++) {
				textView = (TextView) sgTable.getChildAt(i).findViewById(R.id.name);
				if (sgName == textView.getText()) {
					SecurityGroupListManager.selectedPosition = i;
				}
			}
			
			// If name of the sg is not in groupNames, add it.
			for (int i = 0; i < SecurityGroupListManager.groupNames.size(); i++) {
				if (sgName.equals(SecurityGroupListManager.groupNames.get(i))) {
					contains = true;
				}
			}
			// Prevents a duplicate entry when the same row is checked again.
			if (!contains) {
				SecurityGroupListManager.groupNames.add(sgName);
			}
		}
		else {
			

			// If name of the sg is in groupNames, remove it.
			for (int i = 0; i < SecurityGroupListManager.groupNames.size(); i++) {
				if (sgName.equals(SecurityGroupListManager.groupNames.get(i))) {
					SecurityGroupListManager.groupNames.remove(sgName);
				}
			}
		}
	}
}
