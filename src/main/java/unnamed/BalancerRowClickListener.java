/*
 * Handles a click on a balancer row by making it the single selection, then toggles its detail
 * panel. Every sibling's checkbox is unchecked, selectedNames is reset to this name alone and this
 * row's box is checked.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlatix.R;

import java.util.ArrayList;

final class BalancerRowClickListener implements View.OnClickListener
{

  public final void onClick(  View view  )
  {
    ViewGroup table = (ViewGroup)view.getParent();
    String temp = (String)( (TextView)view.findViewById( R.id.balancer_name ) ).getText();

    // Loops over all rows in the parent; selectedIndex ends at the last row whose name matches.
    for( int i = 0; i < table.getChildCount(); i++ )
    {
      View v1 = table.getChildAt( i );
      CheckBox check = (CheckBox)v1.findViewById( R.id.checkBox );

      check.setChecked( false );

      if( temp == ( (TextView)v1.findViewById( R.id.balancer_name ) ).getText() )
      {
        LoadBalancerListView.selectedIndex = i;
      }
    }

    // A fresh list discards any multi-selection built up by checkbox clicks.
    LoadBalancerListView.selectedNames = new ArrayList<String>();
    temp = (String)( (TextView)view.findViewById( R.id.balancer_name ) ).getText();

    LoadBalancerListView.selectedNames.add( temp );

    CheckBox check = (CheckBox)view.findViewById( R.id.checkBox );

    check.setChecked( true );

    ImageView showHideImageView = (ImageView)view.findViewById( R.id.show_hide );
    LinearLayout linearLayout = (LinearLayout)view.findViewById( R.id.linearLayoutInfo );

    if( linearLayout.getVisibility() == View.VISIBLE )
    {
      showHideImageView.setImageResource( R.drawable.ic_action_show );
      linearLayout.setVisibility( View.INVISIBLE );
      // INVISIBLE alone still reserves the panel's space, so the height is also set to 0 to
      // collapse it.
      linearLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, 0 ) );
    }
    else
    {
      showHideImageView.setImageResource( R.drawable.ic_action_hide );
      linearLayout.setVisibility( View.VISIBLE );
      // WRAP_CONTENT restores the panel's natural height when it is shown.
      linearLayout.setLayoutParams( new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT ) );
    }
  }

}
