/*
 * Shows an indeterminate progress dialog with the processing title and please-wait message, and
 * stores it in the given InstanceControl through that class's static setter, where other code can
 * reach it.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

import com.renlatix.R;
import com.renlatix.ec2.instances.InstanceControl;

public final class TerminateProgressRunnable implements Runnable {
   private InstanceControl control;

   private final Context context;

   public TerminateProgressRunnable(InstanceControl control, Context context) {
      this.control = control;
      this.context = context;
   }

   @Override
   public final void run() {
      InstanceControl.setProgressDialog(control, ProgressDialog.show(context, context.getString(R.string.processing), context
            .getString(R.string.please_wait), true));
   }
}
