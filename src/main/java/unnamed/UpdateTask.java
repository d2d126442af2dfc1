package unnamed;

import java.util.TimerTask;

final class UpdateTask extends TimerTask
{

  LoadBalancerListView owner;


  UpdateTask(  LoadBalancerListView owner  )
  {
    this.owner = owner;
  }


  public final void run()
  {
    owner.handler.post( new UpdateRunnable( this ) );
  }

}
