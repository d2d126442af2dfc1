/*
 * Reacts to refresh broadcasts by toggling the activity's progress bar. A start broadcast shows
 * the bar at 100. A stop broadcast first updates the tabs, then hides the bar and resets it to 0.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.ProgressBar;

import com.renlatix.AWSAndroid;

public final class RefreshStateReceiver extends BroadcastReceiver {
   private AWSAndroid activity;

   public RefreshStateReceiver(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onReceive(Context context, Intent intent) {
      // Broadcasts with any other action are ignored.
      if (intent.getAction().equals("com.renlatix.refresh.stop")) {
         AWSAndroid.postUpdateTabs(activity);
         AWSAndroid.getProgressBar(activity).setVisibility(ProgressBar.GONE);
         AWSAndroid.getProgressBar(activity).setProgress(0);
      } else if (intent.getAction().equals("com.renlatix.refresh.start")) {
         AWSAndroid.getProgressBar(activity).setVisibility(ProgressBar.VISIBLE);
         AWSAndroid.getProgressBar(activity).setProgress(100);
      }
   }
}
