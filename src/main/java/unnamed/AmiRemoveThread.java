/*
 * Background thread that deregisters each image id in the list through AWSAndroid.ec2Client, then
 * clears AmiListView's selection. It resyncs images if AWSService is running and dismisses the
 * control's progress dialog. On ActionException it dismisses the dialog and hands an AlertRunnable
 * to control.runOnUiThread.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.images.AMImageControl;
import com.renlatix.service.AWSService;

import java.util.List;

//Remove thread
public final class AmiRemoveThread extends Thread {
	
	private AMImageControl control;
	private final List imageIds;
	private final Context context;
	
	public AmiRemoveThread(AMImageControl control, List imageIds, Context context) {
		this.control = control;
		this.imageIds = imageIds;
		this.context = context;
	}
	
	public void run() {

		try {
			DeregisterRequest deregisterRequest;
			// A failure partway through leaves the earlier ids deregistered and the selection not
			// cleared.
			for (String imageId : (List<String>) imageIds) {
				deregisterRequest = new DeregisterRequest();
				deregisterRequest.imageId = imageId;
				AWSAndroid.ec2Client.deregisterImage(deregisterRequest);
			}
			// empty list
			AmiListView.selectedIds.clear();

			if (AWSService.isRunning()) {
				AWSService.instance.syncImages(AWSAndroid.ec2Client,
						AWSAndroid.currentAccount);
			}

			AMImageControl.getProgressDialog(control).dismiss();
		} catch (ActionException ae) {
			AMImageControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new AlertRunnable(context, ae));
		}
	}

}
