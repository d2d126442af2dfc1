/*
 * Connects the activity to a bound Android service: on connect it hands the service's instance to
 * the activity, and on disconnect it clears that reference to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.renlatix.AWSAndroid;

public final class AwsServiceConnection2 implements ServiceConnection {
   private AWSAndroid activity;

   public AwsServiceConnection2(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final void onServiceConnected(ComponentName name, IBinder service) {
      // The bound service must return a ServiceBinder, since the IBinder is cast to it before its
      // service is taken.
      AWSAndroid.setAwsService(activity, ((ServiceBinder) service).getService());
   }

   @Override
   public final void onServiceDisconnected(ComponentName name) {
      AWSAndroid.setAwsService(activity, null);
   }
}
