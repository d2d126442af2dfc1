/*
 * Dialog with name and description fields that creates a security group through
 * SecurityGroupsControl.createSecurityGroup, passing the callback on with the request. Creation is
 * attempted only when both fields are non-empty. A click on either button closes the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;

import com.renlatix.R;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;

public final class CreateSecurityGroupDialog extends Dialog
    implements android.view.View.OnClickListener {
  private Button okButton;
  private Button cancelButton;
  private EditText nameEdit;
  private EditText descriptionEdit;
  private SecurityGroupListManager callback;
  private Context context;

  public CreateSecurityGroupDialog(Context context,
                                   SecurityGroupListManager callback) {
    super(context);
    
    this.context = context;
    this.callback = callback;
    
    setContentView(R.layout.security_group_create);
    setTitle(R.string.create_security_group);
    getWindow().setLayout(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);

    okButton = (Button) findViewById(R.id.new_group_ok);
    okButton.setOnClickListener(this);
    cancelButton = (Button) findViewById(R.id.new_group_cancel);
    cancelButton.setOnClickListener(this);
    nameEdit = (EditText) findViewById(R.id.new_group_name);
    descriptionEdit = (EditText) findViewById(R.id.new_group_description);
  }

  @Override
  public final void onClick(View v) {
    if (v == okButton) {
      String name = nameEdit.getText().toString();
      String description = descriptionEdit.getText().toString();

      // Both fields are required. If either is empty, nothing is sent and no message is shown, and
      // the dialog still closes below.
      if (name.length() > 0 && description.length() > 0) {
        SecurityGroupsControl sgc = new SecurityGroupsControl();
        sgc.createSecurityGroup(context, name, description, callback);
      }
    } else if (v == cancelButton) {
      dismiss();
    }
    // This runs after either branch, so the OK button closes the dialog whether or not a group was
    // requested.
    dismiss();
  }
}
