/*
 * Builds tab content by returning the instances list view from AWSAndroid, whatever the tab tag.
 */
package unnamed;

import android.view.View;
import android.widget.TabHost;

import com.renlatix.AWSAndroid;

public final class InstancesTabFactory implements TabHost.TabContentFactory {
   private AWSAndroid activity;

   public InstancesTabFactory(AWSAndroid activity) {
      this.activity = activity;
   }

   @Override
   public final View createTabContent(String tag) {
      return AWSAndroid.getInstancesList(activity);
   }
}
