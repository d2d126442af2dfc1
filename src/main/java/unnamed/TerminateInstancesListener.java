/*
 * Confirm handler for terminating the selected instances. Unlike start, stop and reboot, it leaves
 * the syncing flag alone; it sets the tab's refreshPending flag and calls update() instead of
 * refresh().
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;

import java.util.List;

public final class TerminateInstancesListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public TerminateInstancesListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // Does nothing and keeps the dialog open when no instance is selected.
      if (InstancesTab.selectedIds.size() > 0) {
         InstanceControl control = AWSAndroid.getInstanceControl(activity);
         List<String> selectedIds = InstancesTab.selectedIds;
         AWSAndroid.getInstancesList(activity);
         control.terminateInstances(selectedIds, activity);
         dialog.dismiss();
         InstancesTab.refreshPending = true;
         AWSAndroid.getInstancesTab(activity).update();
      }
   }
}
