/*
 * Handles the remove button beside one instance in a balancer row. It deregisters that instance
 * from the named balancer, refreshes the list and drops the instance's view. If deregistration
 * throws ActionException, it builds an Alert with the error's localized message instead.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;

final class RemoveInstanceListener implements View.OnClickListener
{
  private LoadBalancerListView owner;

  private final View balancerView;

  private final View instanceView;

  private final LinearLayout instanceLayout;


  RemoveInstanceListener(  LoadBalancerListView owner, View balancerView, View instanceView, LinearLayout instanceLayout  )
  {
    this.owner = owner;
    this.balancerView = balancerView;
    this.instanceView = instanceView;
    this.instanceLayout = instanceLayout;
  }


  public final void onClick(  View view  )
  {
    // Concatenating with "" turns the CharSequence text into a String.
    final String balancer_name = "" + ( (TextView)balancerView.findViewById( R.id.balancer_name ) ).getText();
    final String instanceID = "" + ( (TextView)instanceView.findViewById( R.id.balancer_instance_id ) ).getText();
    LoadBalancersControl oDLBC = new LoadBalancersControl();
    try
    {
      oDLBC.deregisterInstance( view.getContext(), balancer_name, instanceID );
      // The views change only after deregisterInstance returns without throwing; on failure the
      // row stays as it was.
      owner.updateBalancers();
      instanceLayout.removeView( instanceView );
      instanceLayout.refreshDrawableState();
    }
    catch( ActionException e )
    {
      Alert alert = new Alert( owner.context, e.getLocalizedMessage() );
    }
  }
}
