package unnamed;

/**
 * Carries out a scheduled load balancer refresh on the owner of the task that posted it.
 */
final class LoadBalancerListRefreshRunnable implements Runnable
{

  private LoadBalancerListRefreshTask task;


  LoadBalancerListRefreshRunnable(  LoadBalancerListRefreshTask task  )
  {
    this.task = task;
  }


  public final void run()
  {
    // refreshBalancers runs on the thread behind the handler this runnable was posted to.
    task.owner.refreshBalancers();
  }
}
