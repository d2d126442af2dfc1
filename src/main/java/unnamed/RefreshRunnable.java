package unnamed;

final class RefreshRunnable implements Runnable
{

  private RefreshTask task;


  RefreshRunnable(  RefreshTask task  )
  {
    this.task = task;
  }


  public final void run()
  {
    task.owner.refreshBalancers();
  }
}
