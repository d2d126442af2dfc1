/*
 * Confirm handler that deletes the load balancers named in the list view's static selection, sets
 * the service's syncing flag, closes the dialog and refreshes the balancers tab.
 */
package unnamed;

import android.content.DialogInterface;

import com.renlatix.AWSAndroid;
import com.renlatix.service.AWSService;

public final class DeleteSelectedBalancersListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   public DeleteSelectedBalancersListener(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // An empty selection does nothing and leaves the dialog open.
      if (LoadBalancerListView.selectedNames.size() > 0) {
         AWSAndroid.getLoadBalancersControl(activity).deleteLoadBalancers(activity, LoadBalancerListView.selectedNames);
         AWSService.syncing = true;
         dialog.dismiss();
         AWSAndroid.getBalancersTab(activity).refreshBalancers();
      }
   }
}
