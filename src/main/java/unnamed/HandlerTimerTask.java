package unnamed;

import java.util.TimerTask;

final class HandlerTimerTask extends TimerTask {
  KeyListView owner;

  HandlerTimerTask(KeyListView listView) {
    owner = listView;
  }

  @Override
  public final void run() {
    owner.handler.post(new TimerPostTask(this));
  }
}
