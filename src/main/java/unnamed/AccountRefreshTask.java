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
      String accountId = account.accountName;
      AWSService.info( "Account: " + accountId + " {" );
      DatabaseManager manager = DatabaseManager.getInstance( service, accountId );

      AWSService.getSyncState( service ).setCredentials( account.accountAccessKey, account.accountSecretKey );

      Ec2Client ec2 = AWSService.getSyncState( service ).getEc2Client();

      ElbClient elb = AWSService.getSyncState( service ).getElbClient();

      AWSService.refreshRegions( manager, ec2 );

      String endpoint = manager.getRegionEndpoint( account.currentRegion );

      ec2.setEndpoint( endpoint );

      service.syncInstances( ec2, accountId );
      service.syncImages( ec2, accountId );

      if( AWSService.getSyncStepB( service ) == 1 )
      {
        service.syncSecurityGroups( ec2, accountId );
      }

      if( AWSService.getSyncStepA( service ) == 1 )
      {
        service.syncKeyPairs( ec2, accountId );
      }

      elb.setEndpoint( endpoint.replace( "ec2", "elasticloadbalancing" ) );

      service.syncLoadBalancers( elb, accountId );
      AWSService.info( "}" );
    }

    AWSService.setSyncStepA( service, Integer.parseInt( AWSService.getSettingsManager( service ).getSettings().updateKeyPairs ) );

    AWSService.setSyncStepB( service, Integer.parseInt( AWSService.getSettingsManager( service ).getSettings().updateSecurityGroups ) );

    intent = new Intent( "com.renlatix.refresh.stop" );

    service.sendBroadcast( intent );
  }
}
