/*
 * Runnable posted to the UI thread that shows the localized message of a failed security group
 * deletion in an Alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class DeleteSecurityGroupsErrorTask implements Runnable {
  private final Context context;
  private final ActionException error;

  DeleteSecurityGroupsErrorTask(Context context, ActionException error) {
    this.context = context;
    this.error = error;
  }

  @Override
  public final void run() {
    new Alert(context, error.getLocalizedMessage());
  }
}
