/*
 * Creates a key pair named by the dialog's text field and then repopulates the keys tab. IO and
 * action failures are caught and shown to the user as an alert.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.Editable;
import android.widget.EditText;

import com.renlatix.AWSAndroid;
import com.renlatix.Alert;

import java.io.IOException;

public final class CreateKeyPairListener implements DialogInterface.OnClickListener {
   private AWSAndroid activity;

   private final EditText textField;

   public CreateKeyPairListener(AWSAndroid activity, EditText textField) {
      this.activity = activity;
      this.textField = textField;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The text is read at click time, so the name is whatever the field holds when the button is
      // pressed.
      Editable value = textField.getText();

      try {
         AWSAndroid.getKeyPairsControl(activity).createKeyPair(activity, value.toString(), AWSAndroid.getKeysTab(activity));
         // Skipped when creation throws, because control jumps straight to the catch.
         AWSAndroid.getKeysTab(activity).populate();
      } catch (IOException e) {
         new Alert(activity, e.getLocalizedMessage());
      } catch (ActionException e) {
         new Alert(activity, e.getLocalizedMessage());
      }
   }
}
