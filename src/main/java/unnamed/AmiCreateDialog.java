/*
 * Dialog that collects a name and a description for a new image taken from the instance whose id
 * is also the dialog title. OK reads both text fields and passes them to
 * InstanceControl.createImage, along with the instance id, the context and the owning AmiListView.
 * Cancel only dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renlatix.R;
import com.renlatix.ec2.instances.InstanceControl;

//CREATE AMI DIALOG
public final class AmiCreateDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private InstanceControl control = new InstanceControl();
	private Button okButton;
	private EditText descEdit;
	private EditText nameEdit;
	private Button cancelButton;
	/**
	 * These start as empty strings and are overwritten from the text fields on each OK click.
	 */
	private String instanceId = "";
	private String name = "";
	private String description = "";
	private AmiListView owner;

	public AmiCreateDialog(Context context, String instanceId, AmiListView owner) {

		super(context);
		setContentView(R.layout.create_ami);
		this.owner = owner;
		this.setTitle(instanceId);
		this.context = context;
		this.instanceId = instanceId;
		this.nameEdit = (EditText) findViewById(R.id.create_ami_name);
		this.descEdit = (EditText) findViewById(R.id.create_ami_desc);
		this.cancelButton = (Button) findViewById(R.id.create_ami_cancel_btn);
		this.cancelButton.setOnClickListener(this);
		this.okButton = (Button) findViewById(R.id.create_ami_ok_btn);
		this.okButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		
		if (v == this.okButton) {
			
			// The dialog is closed before the fields are read; dismissing does not clear the
			// EditText contents.
			this.dismiss();

			name = this.nameEdit.getText().toString();
			description = this.descEdit.getText().toString();

			// The owner is passed so createImage can reach the AmiListView that opened this
			// dialog.
			control.createImage(name, description, this.instanceId, context, owner);

		} else if (v == this.cancelButton) {
			
			this.dismiss();

		}

	}
	
}
