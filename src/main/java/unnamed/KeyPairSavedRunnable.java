/*
 * Runs after a key pair has been saved to a file: it redraws the key list through refreshRows and
 * then shows an info alert whose message ends with the saved path.
 */
package unnamed;

import android.content.Context;

import com.renlatix.Alert;
import com.renlatix.R;

final class KeyPairSavedRunnable implements Runnable {
	private final KeyListView keyLister;
	private final Context context;
	private final String path;

	KeyPairSavedRunnable(KeyListView keyLister, Context context, String path) {
		this.keyLister = keyLister;
		this.context = context;
		this.path = path;
	}

	@Override
	public final void run() {
		keyLister.refreshRows();
		new Alert(context, context.getString(R.string.info), context.getString(R.string.key_saved) + path);
	}
}
