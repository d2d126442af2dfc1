/*
 * Runnable posted to the UI thread that shows the localized message of a failed deregistration in
 * an Alert.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class UpdateErrorTask implements Runnable {
  private final Context context;
  private final ActionException error;

  UpdateErrorTask(Context context, ActionException error) {
    this.context = context;
    this.error = error;
  }

  @Override
  public final void run() {
    new Alert(context, error.getLocalizedMessage());
  }
}
