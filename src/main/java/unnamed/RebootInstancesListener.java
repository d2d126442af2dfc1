/*
 * Confirm handler for rebooting the instances selected in the instances tab. It passes the shared
 * static selection to the instance control, closes the dialog, sets the service's syncing flag and
 * refreshes the tab.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

import java.util.List;

public final class RebootInstancesListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public RebootInstancesListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // When no instance is selected, the click does nothing and the dialog stays open.
      if (InstancesTab.selectedIds.size() > 0) {
         InstanceControl control = AWSAndroid.getInstanceControl(activity);
         List<String> selected = InstancesTab.selectedIds;
         AWSAndroid.getInstancesList(activity);
         control.rebootInstances(selected, activity);
         dialog.dismiss();
         AWSService.syncing = true;
         AWSAndroid.getInstancesTab(activity).refresh();
      }
   }
}
