/*
 * Dialog button listener whose click does nothing, ignoring the dialog and the button index.
 */
package unnamed;

import android.content.DialogInterface;

public final class NoOpDialogListener2 implements DialogInterface.OnClickListener
{

  public final void onClick(  DialogInterface dialog, int which  )
  {}

}
