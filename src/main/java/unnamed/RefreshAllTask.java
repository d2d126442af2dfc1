/*
 * Timer task that refreshes everything for one account through the service, using the database
 * manager, the EC2 and ELB clients and the account name fixed when the task was created.
 */
package unnamed;

import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.TimerTask;

public final class RefreshAllTask extends TimerTask
{

  private AWSService service;

  private final DatabaseManager manager;

  private final Ec2Client ec2Client;

  private final ElbClient elbClient;

  private final String accountName;


  public RefreshAllTask(  AWSService service, DatabaseManager manager, Ec2Client ec2Client, ElbClient elbClient, String accountName  )
  {
    this.service = service;
    this.manager = manager;
    this.ec2Client = ec2Client;
    this.elbClient = elbClient;
    this.accountName = accountName;
  }


  public final void run()
  {
    // Each run passes the same stored clients and account name, so a task created for one account
    // never refreshes another.
    service.refreshAll( manager, ec2Client, elbClient, accountName );
  }
}
