package unnamed;

import java.util.TimerTask;

/**
 * Fires on a Timer and passes the key list refresh to the list view's handler.
 */
final class KeyListUpdateTask extends TimerTask {
  KeyListView owner;

  KeyListUpdateTask(KeyListView listView) {
    owner = listView;
  }

  @Override
  public final void run() {
    // The refresh is posted to owner.handler rather than run directly on the Timer's own thread.
    owner.handler.post(new KeyListUpdateRunnable(this));
  }
}
