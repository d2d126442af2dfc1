/*
 * Keeps the static selection in LoadBalancerListView in step with a row's checkbox: checking
 * records the row index and adds the balancer name once, unchecking removes it.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renlatix.R;

final class BalancerCheckListener implements View.OnClickListener
{

  public final void onClick(  View view  )
  {
    ViewGroup row = (ViewGroup)view.getParent();
    TextView NameTextView = (TextView)row.findViewById( R.id.balancer_name );
    String name = (String)NameTextView.getText();

    CheckBox check = (CheckBox)view;
    CharSequence temp;

    if( check.isChecked() )
    {
      // The table is two levels above the checkbox's parent; every child is scanned, so the last
      // matching row sets selectedIndex.
      ViewGroup table = (ViewGroup)row.getParent().getParent();

      for( int i = 0; i < table.getChildCount(); i++ )
      {
        View v1 = table.getChildAt( i );

        temp = ( (TextView)v1.findViewById( R.id.balancer_name ) ).getText();

        if( name == temp )
        {
          LoadBalancerListView.selectedIndex = i;
        }
      }

      // Duplicate guard: the name is appended only if no entry already matches it.
      Boolean alreadySelected = false;
      for( int j = 0; j < LoadBalancerListView.selectedNames.size(); j++ )
      {
        temp = LoadBalancerListView.selectedNames.get( j );

        if( name == temp )
        {
          alreadySelected = true;
        }
      }

      if( !alreadySelected )
      {
        LoadBalancerListView.selectedNames.add( name );
      }
    }
    else
    {
      // Unchecking removes the name; when nothing matches, the list is left unchanged.
      for( int j = 0; j < LoadBalancerListView.selectedNames.size(); j++ )
      {
        temp = LoadBalancerListView.selectedNames.get( j );
        if( name == temp )
        {
          LoadBalancerListView.selectedNames.remove( name );
        }
      }
    }
  }

}
