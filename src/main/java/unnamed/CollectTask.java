package unnamed;

import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.TimerTask;

public final class CollectTask extends TimerTask
{

  private AWSService service;

  private final DatabaseManager manager;

  private final Ec2Client account;

  private final ElbClient elb;

  private final String accountId;


  public CollectTask(  AWSService service, DatabaseManager manager, Ec2Client account, ElbClient elb, String accountId  )
  {
    this.service = service;
    this.manager = manager;
    this.account = account;
    this.elb = elb;
    this.accountId = accountId;
  }


  public final void run()
  {
    service.syncAll( manager, account, elb, accountId );
  }
}
