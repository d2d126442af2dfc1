package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.renlatix.AWSAndroid;

/**
 * Handles the confirm button of the rename dialog for one instance, using the text typed in the
 * dialog's field.
 */
final class RenameInstanceListener implements DialogInterface.OnClickListener {
	private AWSAndroid activity;
	private final String instanceId;
	private final EditText nameEdit;

	RenameInstanceListener(AWSAndroid activity, String instanceId, EditText nameEdit) {
		this.activity = activity;
		this.instanceId = instanceId;
		this.nameEdit = nameEdit;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The name is read from the field when the button is pressed, not when the listener is
		// built.
		AWSAndroid.getInstanceControl(activity).renameInstance(instanceId, nameEdit.getText().toString(), activity);
		// The pending flag is raised before update() is called on the instances tab.
		InstancesTab.refreshPending = true;
		AWSAndroid.getInstancesTab(activity).update();
	}
}
