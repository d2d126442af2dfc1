/*
 * Copies the spinner's selected text into the activity's static sortBy field, closes the dialog,
 * then refreshes the instances tab.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import com.renlatix.AWSAndroid;

public final class SortBySelectListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   private final Spinner spinner;

   public SortBySelectListener(AWSAndroid activity, Spinner spinner) {
      this.activity = activity;
      this.spinner = spinner;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The selected item is converted with toString(), so the stored key is its display text.
      AWSAndroid.sortBy = spinner.getSelectedItem().toString();
      dialog.dismiss();
      AWSAndroid.getInstancesTab(activity).refresh();
   }
}
