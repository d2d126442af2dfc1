/*
 * Confirm handler that deletes the machine images in the list view's static selection, closes the
 * dialog, sets the service's syncing flag and repopulates the images tab.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;
import com.renlatix.service.AWSService;

public final class DeleteSelectedListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public DeleteSelectedListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // With nothing selected, the dialog stays open and no work happens.
      if (AmiListView.selectedIds.size() > 0) {
         AWSAndroid.getAmiImageControl(activity).deleteImages(activity, AmiListView.selectedIds);
         dialog.dismiss();
         AWSService.syncing = true;
         AWSAndroid.getAmiTab(activity).populate();
      }
   }
}
