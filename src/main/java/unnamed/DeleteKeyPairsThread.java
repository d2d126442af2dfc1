/*
 * Works from the shared static KeyListView.selectedIds rather than a request passed in, issuing
 * one DeleteKeyPair call per selected name in iteration order. After syncing the service's key
 * pairs it dismisses the dialog and refreshes the list.
 */
package unnamed;

import android.content.Context;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.keypairs.KeyPairsControl;
import com.renlatix.service.AWSService;

/**
 * Deletes the key pairs selected in the list, syncs the key pairs and
 * reloads the list.
 */
public final class DeleteKeyPairsThread extends Thread {
	private KeyPairsControl control;
	private final KeyListView keyLister;
	private final Context context;

	public DeleteKeyPairsThread(KeyPairsControl control, KeyListView keyLister, Context context) {
		this.control = control;
		this.keyLister = keyLister;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// If a delete throws ActionException, the remaining names are skipped and selectedIds
			// is not cleared, so it still holds every name, including those already deleted.
			for (String keyName : KeyListView.selectedIds) {
				DeleteKeyPairRequest request = new DeleteKeyPairRequest();
				request.keyName = keyName;
				AWSAndroid.ec2Client.deleteKeyPair(request);
			}
			KeyListView.selectedIds.clear();

			if (AWSService.isRunning()) {
				AWSService.instance.syncKeyPairs(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
			}
			KeyPairsControl.getProgressDialog(control).dismiss();
			// posts populate() to the list's handler
			new KeyListRefreshTask(keyLister).run();
		} catch (ActionException e) {
			KeyPairsControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new ErrorAlertRunnable(context, e));
		}
	}
}
