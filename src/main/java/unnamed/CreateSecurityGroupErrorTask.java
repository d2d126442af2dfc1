/*
 * Runnable posted to the UI thread that shows the localized message of a failed security group
 * creation in an Alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class CreateSecurityGroupErrorTask implements Runnable {
  private final Context context;
  private final ActionException error;

  CreateSecurityGroupErrorTask(Context context, ActionException error) {
    this.context = context;
    this.error = error;
  }

  @Override
  public final void run() {
    new Alert(context, error.getLocalizedMessage());
  }
}
