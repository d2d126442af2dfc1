package unnamed;

final class UpdateRunnable implements Runnable
{

  private UpdateTask task;


  UpdateRunnable(  UpdateTask task  )
  {
    this.task = task;
  }


  public final void run()
  {
    task.owner.updateBalancers();
  }
}
