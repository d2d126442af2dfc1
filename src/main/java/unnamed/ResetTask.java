package unnamed;

final class ResetTask implements Runnable {
  private KeyListRefreshTask owner;
  ResetTask(KeyListRefreshTask task) {
    owner = task;
  }
  
  @Override
  public final void run() {
    owner.owner.populate();
  }
}
