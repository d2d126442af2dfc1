/*
 * Worker thread that creates the key pair through the EC2 client, refreshes the background
 * service's key pairs when that service is running, then writes the returned key material to a
 * file. On success and on both kinds of failure, it dismisses the dialog held by KeyPairsControl
 * and posts either the saved-path message or an error alert to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;

import com.renlatix.AWSAndroid;
import com.renlatix.ec2.keypairs.KeyPairsControl;
import com.renlatix.service.AWSService;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Creates a key pair, saves its private key to {@code <name>.pem} on external
 * storage, syncs the key pairs and shows where the key was saved.
 */
public final class CreateKeyPairThread extends Thread {
	private KeyPairsControl control;
	private final CreateKeyPairRequest request;
	private final KeyListView keyLister;
	private final Context context;

	public CreateKeyPairThread(KeyPairsControl control, CreateKeyPairRequest request, KeyListView keyLister,
			Context context) {
		this.control = control;
		this.request = request;
		this.keyLister = keyLister;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			KeyPairInfo keyPair = AWSAndroid.ec2Client.createKeyPair(request);
			if (AWSService.isRunning()) {
				AWSService.instance.syncKeyPairs(AWSAndroid.ec2Client, AWSAndroid.currentAccount);
			}
			// The file name comes from the key name in the reply, not the request, plus .pem;
			// FileWriter overwrites any existing file with that name.
			File keyFile = new File(Environment.getExternalStorageDirectory(), keyPair.keyName + ".pem");
			try (FileWriter writer = new FileWriter(keyFile)) {
				writer.write(keyPair.keyMaterial);
			}
			KeyPairsControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new KeyPairSavedRunnable(keyLister, context, keyFile.getAbsolutePath()));
		} catch (ActionException e) {
			KeyPairsControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new ErrorAlertRunnable(context, e));
		} catch (IOException e) {
			KeyPairsControl.getProgressDialog(control).dismiss();
			control.runOnUiThread(new ErrorAlertRunnable(context, new ActionException(e.toString())));
		}
	}
}
