/*
 * Runnable posted to the UI thread by DeregisterInstancesThread on success; it shows an info Alert
 * saying the instances have been updated.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;

final class UpdatedNoticeTask implements Runnable {
  private final Context context;

  UpdatedNoticeTask(Context context) {
    this.context = context;
  }

  @Override
  public final void run() {
    new Alert(context,
              context.getString(R.string.info), 
              context.getString(R.string.your_instances_have_been_updated));
  }
}
