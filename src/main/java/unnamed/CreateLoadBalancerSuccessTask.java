/*
 * Runnable posted to the UI thread after a load balancer is created; it asks the list view to
 * reload its balancers.
 */
package unnamed;

final class CreateLoadBalancerSuccessTask implements Runnable {
  private final LoadBalancerListView callback;

  CreateLoadBalancerSuccessTask(LoadBalancerListView callback) {
  this.callback = callback;
}

  @Override
  public final void run() {
    callback.updateBalancers();
  }
}
