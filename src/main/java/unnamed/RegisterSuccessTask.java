/*
 * Runnable posted to the UI thread after instances are registered. It refreshes the load balancer
 * list first, then shows an info Alert saying the instances have been updated.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;

final class RegisterSuccessTask implements Runnable {
  private final LoadBalancerListView callback;
  private final Context context;

  RegisterSuccessTask(LoadBalancerListView callback, Context context) {
    this.callback = callback;
    this.context = context;
  }

  @Override
  public final void run() {
    callback.refreshBalancers();
    new Alert(context,
              context.getString(R.string.info), 
              context.getString(R.string.your_instances_have_been_updated));
  }
}
