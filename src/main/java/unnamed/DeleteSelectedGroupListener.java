/*
 * Confirm handler that deletes the security groups in the manager's static name list, closes the
 * dialog, sets the service's syncing flag and refreshes the groups tab.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;
import com.renlatix.service.AWSService;

public final class DeleteSelectedGroupListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public DeleteSelectedGroupListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Does nothing and leaves the dialog open when no group name is held.
      if (SecurityGroupListManager.groupNames.size() > 0) {
         AWSAndroid.getSecurityGroupsControl(activity).deleteSecurityGroups(activity, SecurityGroupListManager.groupNames);
         dialog.dismiss();
         AWSService.syncing = true;
         AWSAndroid.getGroupsTab(activity).refresh();
      }
   }
}
