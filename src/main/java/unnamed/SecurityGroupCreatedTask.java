/*
 * Runnable posted to the UI thread after a security group is created. It refreshes the group list,
 * then shows an Alert with the group-created title. The message is the id label followed by the
 * new group's id from the result.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;

final class SecurityGroupCreatedTask implements Runnable {
  private final SecurityGroupListManager callback;
  private final Context context;
  private final SecurityGroupCreateResult result;

  SecurityGroupCreatedTask(SecurityGroupListManager callback,
                           Context context,
                           SecurityGroupCreateResult result) {
    this.callback = callback;
    this.context = context;
    this.result = result;
  }

  @Override
  public final void run() {
    callback.refresh();
    new Alert(context,
              context.getString(R.string.group_created), 
              context.getString(R.string.id_) + result.groupId);
  }
}
