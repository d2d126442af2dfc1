package unnamed;

/**
 * Runs the key list refresh on the owner of the task that posted it.
 */
final class KeyListUpdateRunnable implements Runnable {
  private KeyListUpdateTask task;

  KeyListUpdateRunnable(KeyListUpdateTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // refreshRows runs here, on the thread behind the handler that posted this runnable.
    task.owner.refreshRows();
  }
}
