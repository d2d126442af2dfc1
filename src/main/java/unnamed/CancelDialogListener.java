/*
 * Cancel button handler: sets the file dialog's result to RESULT_CANCELED and closes it without a
 * path.
 */
package unnamed;

import android.view.View;

import com.renlatix.settings.FileDialog;

public final class CancelDialogListener implements View.OnClickListener
{
  private FileDialog dialog;


  public CancelDialogListener(  FileDialog dialog  )
  {
    this.dialog = dialog;
  }


  public final void onClick(  View view  )
  {
    dialog.setResult( FileDialog.RESULT_CANCELED );

    dialog.finish();
  }
}
