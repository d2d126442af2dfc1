/*
 * Same click behaviour as AddInstanceButtonListener, installed by updateBalancers on rows it
 * refreshes: it opens the add-instances dialog with all stored instances and the ids already
 * attached to the named balancer.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import java.util.List;

final class AddInstanceListener implements View.OnClickListener
{
  private LoadBalancerListView owner;

  private final TextView nameView;


  AddInstanceListener(  LoadBalancerListView owner, TextView nameView  )
  {
    this.owner = owner;
    this.nameView = nameView;
  }


  public final void onClick(  View view  )
  {
    // The name comes from the row title at click time; a null instance list shows no dialog.
    String balancerName = nameView.getText().toString();

    List<InstanceRecord> unfiltered_instances = owner.databaseManager.getInstancesSortedBy( "" );

    List<String> added_instances = owner.databaseManager.getLoadBalancerInstanceIds( balancerName );

    if( unfiltered_instances != null )
    {
      AddInstancesDialog dialog = new AddInstancesDialog( owner.context, unfiltered_instances, balancerName, added_instances, owner.owner );

      dialog.show();
    }
  }
}
