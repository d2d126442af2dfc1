/*
 * Starts AWSService once the system reports that boot has completed, but only if the stored
 * autoStart setting is exactly "1".
 */
package com.renlatix;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlatix.db.DatabaseSettingsManager;
import com.renlatix.service.AWSService;

public class BootUpReceiver extends BroadcastReceiver
{
	  private DatabaseSettingsManager settingsManager;
	  @Override
	  public void onReceive(Context context,  Intent intent)
	  {
		  settingsManager = DatabaseSettingsManager.getInstance(context);
		  // autoStart is compared first, so the settings are checked for every intent this
		  // receiver gets; any value other than "1" leaves the service unstarted.
		  if ((settingsManager.getSettings().autoStart.equals("1")) && (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())))
		  {
			  Intent i = new Intent(context,  AWSService.class);
			  
			  context.startService(i);
		  }
	  }
}
