/*
 * Refreshes cached cloud data for every configured account when a Timer runs it. It broadcasts a
 * start action, then for each account points the shared client holder at that account's keys,
 * refreshes regions, and syncs instances, images and load balancers. Security groups and key pairs
 * are synced only when their flags are 1. After the loop the two flags are reloaded from settings
 * and a stop action is broadcast.
 */
package unnamed;

import android.content.Intent;

import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.List;
import java.util.TimerTask;

public final class AccountRefreshTask extends TimerTask
{

  private AWSService service;


  public AccountRefreshTask(  AWSService service  )
  {
    this.service = service;
  }


  public final void run()
  {
    List<Account> accounts = AWSService.getSettingsManager( service ).getAccounts();

    Intent intent = new Intent( "com.renlatix.refresh.start" );

    service.sendBroadcast( intent );

    for( Account account : accounts )
    {
      String accountName = account.accountName;
      AWSService.info( "Account: " + accountName + " {" );
      DatabaseManager manager = DatabaseManager.getInstance( service, accountName );

      // Credentials go onto the holder shared by every pass before its clients are fetched,
      // replacing the previous account's keys.
      AWSService.getClientHolder( service ).setCredentials( account.accountAccessKey, account.accountSecretKey );

      Ec2Client ec2 = AWSService.getClientHolder( service ).getEc2Client();

      ElbClient elb = AWSService.getClientHolder( service ).getElbClient();

      AWSService.refreshRegions( manager, ec2 );

      // Looked up only after refreshRegions has run against this account's manager.
      String endpoint = manager.getRegionEndpoint( account.currentRegion );

      ec2.setEndpoint( endpoint );

      service.syncInstances( ec2, accountName );
      service.syncImages( ec2, accountName );

      if( AWSService.getUpdateSecurityGroups( service ) == 1 )
      {
        service.syncSecurityGroups( ec2, accountName );
      }

      if( AWSService.getUpdateKeyPairs( service ) == 1 )
      {
        service.syncKeyPairs( ec2, accountName );
      }

      // The ELB endpoint is the EC2 one with each "ec2" replaced, e.g.
      // "ec2.us-east-1.amazonaws.com" gives "elasticloadbalancing.us-east-1.amazonaws.com".
      elb.setEndpoint( endpoint.replace( "ec2", "elasticloadbalancing" ) );

      service.syncLoadBalancers( elb, accountName );
      AWSService.info( "}" );
    }

    // Flags are reset only after all accounts are done; Integer.parseInt throws
    // NumberFormatException on non-numeric text, and then the stop broadcast is never sent.
    AWSService.setUpdateKeyPairs( service, Integer.parseInt( AWSService.getSettingsManager( service ).getSettings().updateKeyPairs ) );

    AWSService.setUpdateSecurityGroups( service, Integer.parseInt( AWSService.getSettingsManager( service ).getSettings().updateSecurityGroups ) );

    intent = new Intent( "com.renlatix.refresh.stop" );

    service.sendBroadcast( intent );
  }
}
