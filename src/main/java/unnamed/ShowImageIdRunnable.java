/*
 * Shows an info alert with the image id that CreateImageThread stored on its InstanceControl
 * before posting this runnable to the UI thread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.ec2.instances.InstanceControl;

final class ShowImageIdRunnable implements Runnable
{
	private final Context c;
	private CreateImageThread cit;

	ShowImageIdRunnable(final CreateImageThread cit, final Context c)
	{
		this.cit = cit;
		this.c = c;
	}

	public final void run()
	{
		new Alert(c, "Info", "Image id: " + InstanceControl.getImageId(cit.ic));
	}
}
