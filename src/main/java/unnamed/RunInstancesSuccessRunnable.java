/*
 * Runs on the UI thread after a successful launch: updates the instances tab, then shows an Alert
 * whose text is the id label plus the id of the instance the thread stored on its AMImageControl.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.ec2.images.AMImageControl;

final class RunInstancesSuccessRunnable implements Runnable {
	private RunInstancesThread thread;
	private final InstancesTab callback;
	private final Context context;

	RunInstancesSuccessRunnable(final RunInstancesThread executor, 
								final InstancesTab callback, final Context c) {
		this.thread = executor; this.callback = callback; this.context = c;
	}

	@Override
	public final void run() {
		this.callback.update();
		
		new Alert(this.context, this.context.getString(R.string.instance_run),
				  this.context.getString(R.string.id_) + AMImageControl.getLaunchedInstance(thread.control).instanceId);
	}
}
