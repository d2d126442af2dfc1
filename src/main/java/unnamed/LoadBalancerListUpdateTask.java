package unnamed;

import java.util.TimerTask;

/**
 * Timer task that hands a load balancer update to the list view's handler each time it fires.
 */
final class LoadBalancerListUpdateTask extends TimerTask
{

  LoadBalancerListView owner;


  LoadBalancerListUpdateTask(  LoadBalancerListView owner  )
  {
    this.owner = owner;
  }


  public final void run()
  {
    // Posts rather than calls directly, so updateBalancers does not run on the Timer's own thread.
    owner.handler.post( new LoadBalancerListUpdateRunnable( this ) );
  }

}
