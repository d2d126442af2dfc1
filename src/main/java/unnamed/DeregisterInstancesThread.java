/*
 * Background thread that deregisters instances through the shared ELB client and resyncs load
 * balancers when the service is running. It dismisses the progress dialog and posts
 * UpdatedNoticeTask to the UI thread. On ActionException it dismisses the dialog and posts
 * UpdateErrorTask with the exception instead.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

public final class DeregisterInstancesThread extends Thread {
  private LoadBalancersControl control;
  private final DeregisterInstancesRequest request;
  private final Context context;
  
  public DeregisterInstancesThread(LoadBalancersControl control, DeregisterInstancesRequest request,
                               Context context) {
    this.control = control;
    this.request = request;
    this.context = context;
  }
  
  @Override
  public final void run() {
    try {
      AWSAndroid.elbClient.deregisterInstances(request);
      // The sync finishes before the dismissal, so the spinner covers the whole update.
      if (AWSService.isRunning()) {
        AWSService service = AWSService.instance;
        service.syncLoadBalancers(AWSAndroid.elbClient,
                                  AWSAndroid.currentAccount);
      }
      LoadBalancersControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new UpdatedNoticeTask(context));
    } catch (ActionException e) {
      LoadBalancersControl.getProgressDialog(control).dismiss();
      control.runOnUiThread(new UpdateErrorTask(context, e));
    }
  }
}
