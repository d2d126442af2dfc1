/*
 * Confirm handler for key pairs: deletes the keys in the key list's shared static selection
 * through the activity's key-pair control.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;

public final class ConfirmDeleteListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public ConfirmDeleteListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // With no key selected, the click does nothing and the dialog stays open.
      if (KeyListView.selectedIds.size() > 0) {
         AWSAndroid.getKeyPairsControl(activity).deleteSelected(activity, AWSAndroid.getKeysTab(activity));
         dialog.dismiss();
      }
   }
}
