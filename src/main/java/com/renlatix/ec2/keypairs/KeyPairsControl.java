/*
 * Starts key pair deletion and creation. Each method posts a progress runnable on the UI thread,
 * then starts a worker thread given this object and the context. The static accessors expose the
 * progress dialog.
 */
package com.renlatix.ec2.keypairs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.io.IOException;

import unnamed.CreateKeyPairProgressRunnable;
import unnamed.CreateKeyPairRequest;
import unnamed.CreateKeyPairThread;
import unnamed.KeyListView;
import unnamed.DeleteKeyPairsProgressRunnable;
import unnamed.DeleteKeyPairsThread;

public class KeyPairsControl extends Activity {

    private ProgressDialog progressDialog;

    public static ProgressDialog getProgressDialog(KeyPairsControl instance) {
        return instance.progressDialog;
    }

    public static void setProgressDialog(KeyPairsControl inst, ProgressDialog diag) {
        inst.progressDialog = diag;
    }

    public final void deleteSelected(Context mContext, KeyListView keyLister) {
        runOnUiThread(new DeleteKeyPairsProgressRunnable(this, mContext));
        // No key names are passed; the thread receives the KeyListView itself.
        new DeleteKeyPairsThread(this, keyLister, mContext).start();
    }

    public final void createKeyPair(Context mContext, String keyName, KeyListView keyLister) throws IOException {
        CreateKeyPairRequest request = new CreateKeyPairRequest();
        // The request carries only the key name.
        request.keyName = keyName;
        
        runOnUiThread(new CreateKeyPairProgressRunnable(this, mContext));
        new CreateKeyPairThread(this, request, keyLister, mContext).start();
    }


}
