/*
 * Turns an action failure into an alert showing its localized message; the stop worker runs it on
 * the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;

final class StopErrorAlertRunnable implements Runnable {
   private final Context context;

   private final ActionException exception;

   StopErrorAlertRunnable(Context context, ActionException exception) {
      this.context = context;
      this.exception = exception;
   }

   @Override
   public final void run() {
      new Alert(context, exception.getLocalizedMessage());
   }
}
