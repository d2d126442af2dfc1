package unnamed;

/**
 * Carries out a scheduled load balancer update on the owner of the task that posted it.
 */
final class LoadBalancerListUpdateRunnable implements Runnable
{

  private LoadBalancerListUpdateTask task;


  LoadBalancerListUpdateRunnable(  LoadBalancerListUpdateTask task  )
  {
    this.task = task;
  }


  public final void run()
  {
    // updateBalancers runs on the thread behind the handler this runnable was posted to.
    task.owner.updateBalancers();
  }
}
