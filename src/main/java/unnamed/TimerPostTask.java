package unnamed;

final class TimerPostTask implements Runnable {
  private HandlerTimerTask task;

  TimerPostTask(HandlerTimerTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    task.owner.refreshRows();
  }
}
