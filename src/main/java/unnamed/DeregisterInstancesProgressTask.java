/*
 * Runnable that shows an indeterminate "processing, please wait" ProgressDialog on the UI thread
 * and stores it on the LoadBalancersControl. The deregistration thread later fetches it and
 * dismisses it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;

public final class DeregisterInstancesProgressTask implements Runnable {
  private LoadBalancersControl control;
  private final Context context;
  
  public DeregisterInstancesProgressTask(LoadBalancersControl control,
                                  Context context) {
    this.control = control;
    this.context = context;
  }

  @Override
  public final void run() {
    LoadBalancersControl.setProgressDialog(control, ProgressDialog.show(context,
        context.getString(R.string.processing),
        context.getString(R.string.please_wait), true));
  }
}
