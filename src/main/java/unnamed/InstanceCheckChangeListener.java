package unnamed;

import android.widget.CompoundButton;

final class InstanceCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	private AddInstancesDialog dialog;
	private final String instanceName;

	InstanceCheckChangeListener(AddInstancesDialog dialog, final String instanceName)
	{
		this.dialog = dialog;
		this.instanceName = instanceName;
	}

	public final void onCheckedChanged(CompoundButton v, boolean b)
	{
		if (b == true)
		{
			this.dialog.checkedNames.add(instanceName);
		}
		else
		{
			this.dialog.checkedNames.remove(instanceName);

		}
	}
}
