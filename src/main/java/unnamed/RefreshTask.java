package unnamed;

import java.util.TimerTask;

final class RefreshTask extends TimerTask
{

  LoadBalancerListView owner;


  RefreshTask(  LoadBalancerListView owner  )
  {
    this.owner = owner;
  }


  public final void run()
  {
    owner.handler.post( new RefreshRunnable( this ) );
  }

}
