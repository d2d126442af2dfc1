/*
 * Mirrors one instance checkbox into the dialog's checkedIds: ticking adds the id, and unticking
 * removes one occurrence of it.
 */
package unnamed;

import android.widget.CompoundButton;

final class InstanceCheckChangeListener implements CompoundButton.OnCheckedChangeListener
{
	private AddInstancesDialog dialog;
	private final String instanceId;

	InstanceCheckChangeListener(AddInstancesDialog dialog, final String instanceId)
	{
		this.dialog = dialog;
		this.instanceId = instanceId;
	}

	public final void onCheckedChanged(CompoundButton v, boolean b)
	{
		if (b == true)
		{
			this.dialog.checkedIds.add(instanceId);
		}
		else
		{
			this.dialog.checkedIds.remove(instanceId);

		}
	}
}
