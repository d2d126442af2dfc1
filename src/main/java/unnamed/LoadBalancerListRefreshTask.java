package unnamed;

import java.util.TimerTask;

/**
 * Timer task that hands a load balancer refresh to the list view's handler each time it fires.
 */
final class LoadBalancerListRefreshTask extends TimerTask
{

  LoadBalancerListView owner;


  LoadBalancerListRefreshTask(  LoadBalancerListView owner  )
  {
    this.owner = owner;
  }


  public final void run()
  {
    // Posts rather than calls directly, so refreshBalancers does not run on the Timer's own
    // thread.
    owner.handler.post( new LoadBalancerListRefreshRunnable( this ) );
  }

}
