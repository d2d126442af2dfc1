/*
 * Click handler that ignores the click, for buttons needing no action.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {
   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // voluntary noop
   }
}
