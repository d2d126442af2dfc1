/*
 * Runs an image creation request off the UI thread for InstanceControl. On success it stores the
 * new image id on the InstanceControl and closes the progress dialog. When the background service
 * is running, it also resyncs images and refreshes the AMI list first. It then posts an alert
 * showing the id. On ActionException it closes the dialog and posts an error alert instead.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.service.AWSService;

public final class CreateImageThread extends Thread
{
	private final CreateImageRequest cir;
	private final Context c;
	/**
	 * Package-visible so ShowImageIdRunnable can read the stored image id back through it.
	 */
	InstanceControl ic;
	private final AmiListView lv;

	public CreateImageThread(InstanceControl instance, CreateImageRequest request, AmiListView listView, Context context)
	{
		super();
		ic = instance;
		this.cir = request;
		lv = listView;
		c = context;

	}

	public final void run()
	{
		try
		{
			CreateImageResult ci = AWSAndroid.ec2Client.createImage(cir);

			// The id is stored before ShowImageIdRunnable is posted, because that runnable reads
			// it back from the InstanceControl.
			InstanceControl.setImageId(ic, ci.imageId);

			if (AWSService.isRunning())
			{
				AWSService.instance.syncImages(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
				ic.runOnUiThread(new AmiRowsRefreshRunnable(lv));
			}

			InstanceControl.getProgressDialog(ic).dismiss();
			ic.runOnUiThread(new ShowImageIdRunnable(this, c));

		} catch (ActionException e)
		{
			InstanceControl.getProgressDialog(ic).dismiss();
			ic.runOnUiThread(new ShowImageErrorRunnable(c, e));
			return;
		}

	}

}
