/*
 * Click handler for the checkbox in a key row that keeps the static selection in KeyListView in
 * step with the checkbox. Checking records the row's index in selectedPosition and adds the key
 * name to selectedIds at most once. Unchecking removes the key name.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlatix.R;

final class KeyNameCheckListener implements View.OnClickListener {
  @Override
  public final void onClick(View view) {
    ViewGroup row = (ViewGroup)view.getParent();
    String key = (String)((TextView)row.findViewById(R.id.key_name)).getText();
    
    if (((CheckBox)view).isChecked()) {
      // The row's grandparent is taken as the container whose children are the rows, so i is the
      // row's index among those children.
      ViewGroup parent = (ViewGroup)row.getParent().getParent();
      
      // Determine the position from the view objects.
      for (int i = 0; i < parent.getChildCount(); i++) {
        TextView t = (TextView)(parent.getChildAt(i)).findViewById(R.id.key_name);
        if (key == t.getText()) {
          // No break follows, so if several rows match, the last matching index wins.
          KeyListView.selectedPosition = i;
        }
      }
      
      // The duplicate scan stops a key from being added a second time when the handler runs again
      // for the same row.
      Boolean isDup = false;
      for (int i = 0; i < KeyListView.selectedIds.size(); i++) {
        if (key == KeyListView.selectedIds.get(i)) {
          isDup = true;
        }
      }
      
      if (!isDup) {
        KeyListView.selectedIds.add(key);
      }
    } else {
      for (int i = 0; i < KeyListView.selectedIds.size(); i++) {
        if (key == KeyListView.selectedIds.get(i)) {
          KeyListView.selectedIds.remove(key);
        }
      }
    }
  }
}
