/*
 * Runnable that calls populate on the owner of the given KeyListRefreshTask, reaching it through
 * that task's owner field.
 */
package unnamed;

final class KeyListRefreshRunnable implements Runnable {
  private KeyListRefreshTask owner;
  KeyListRefreshRunnable(KeyListRefreshTask task) {
    owner = task;
  }
  
  @Override
  public final void run() {
    owner.owner.populate();
  }
}
