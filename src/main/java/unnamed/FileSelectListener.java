/*
 * Confirms the file dialog's choice: with a file selected, it returns the absolute path under the
 * "RESULT_PATH" extra with RESULT_OK and closes; with none selected, the click does nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlatix.settings.FileDialog;

public final class FileSelectListener implements View.OnClickListener
{
  private FileDialog dialog;


  public FileSelectListener(  FileDialog dialog  )
  {
    this.dialog = dialog;
  }


  public final void onClick(  View view  )
  {
    if( FileDialog.getSelectedFile( dialog ) != null )
    {
      Intent intent = new Intent();

      intent.putExtra( "RESULT_PATH", FileDialog.getSelectedFile( dialog ).getAbsolutePath() );

      dialog.setResult( FileDialog.RESULT_OK, intent );

      dialog.finish();
    }
  }
}
