/*
 * Builds and maintains the scrolling list of load balancer rows read from the local database.
 * refreshBalancers rebuilds the whole list and clears the selection. updateBalancers edits the
 * existing rows in place, removing, refreshing and appending rows to match the database. Both hand
 * off to a Timer task while AWSService reports a sync in progress. The balancer list and the
 * selection state are static, so the row listeners and every instance of this class share them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public final class LoadBalancerListView
{

  /**
   * The list last read from the database; the row builders index into it, so it must be loaded
   * before createBalancerView or addInstanceViews runs.
   */
  private static List<LoadBalancerRecord> balancers;

  /**
   * Names of the selected balancers, written by the row and checkbox listeners.
   */
  public static List<String> selectedNames = new ArrayList<String>();

  /**
   * Index of the row last matched by a click.
   */
  public static int selectedIndex;

  Context context;

  Handler handler = new Handler();

  private ScrollView scrollView;

  DatabaseManager databaseManager;

  /**
   * Set to this by the constructor; the add-instance listeners pass owner.owner, this same object,
   * to the dialog.
   */
  LoadBalancerListView owner;


  public LoadBalancerListView(  Context context, ScrollView scrollView, DatabaseManager databaseManager  )
  {
    this.context = context;
    this.scrollView = scrollView;
    this.databaseManager = databaseManager;
    owner = this;
    // Clearing here drops selections left by an earlier instance, since the list is static.
    selectedNames.clear();
  }


  /**
   * Builds one row for balancers.get(i); i also sets the background, black for even rows and dark
   * grey for odd ones.
   */
  private View createBalancerView(  int i  )
  {
    View balancerListItem = ( (LayoutInflater)this.context.getSystemService( Context.LAYOUT_INFLATER_SERVICE ) ).inflate( R.layout.load_balancer_list_item, null );
    TextView title = (TextView)balancerListItem.findViewById( R.id.balancer_name );

    title.setText( balancers.get( i ).name );

    TextView statusTextView = (TextView)balancerListItem.findViewById( R.id.balancer_state );

    statusTextView.setText( databaseManager.getLoadBalancerInstanceSummary( balancers.get( i ).name ) );

    if( i % 2 == 0 )
    {
      balancerListItem.setBackgroundColor( Color.rgb( 0, 0, 0 ) );
    }
    else
    {
      balancerListItem.setBackgroundColor( Color.rgb( 50, 50, 50 ) );
    }

    //DNS
    TextView dns = (TextView)balancerListItem.findViewById( R.id.balancer_dns );

    dns.setText( balancers.get( i ).dns );

    //Ports
    TextView ports = (TextView)balancerListItem.findViewById( R.id.balancer_ports );

    // Dashes become arrows and the final character is dropped, e.g. "80-8080," shows as "80 ->
    // 8080"; an empty value makes substring throw StringIndexOutOfBoundsException.
    String portsString = balancers.get( i ).ports.replaceAll( "-", " -> " );

    portsString = portsString.substring( 0, portsString.length() - 1 );

    ports.setText( portsString );

    //Zones
    TextView zones = (TextView)balancerListItem.findViewById( R.id.balancer_zones );

    String zoneList = balancers.get( i ).zones;

    // Zones also lose their final character, with the same exception on an empty value.
    zoneList = zoneList.substring( 0, zoneList.length() - 1 );

    zones.setText( zoneList );

    LinearLayout instance = (LinearLayout)balancerListItem.findViewById( R.id.balancer_instance );

    addInstanceViews( balancerListItem, instance, i );

    //Add Instance
    Button addInstance = (Button)balancerListItem.findViewById( R.id.balancer_add_instance_button );

    //HealthPing
    TextView ping = (TextView)balancerListItem.findViewById( R.id.balancer_ping );

    ping.setText( balancers.get( i ).pingTarget );

    //HealthTimeout
    TextView timeout = (TextView)balancerListItem.findViewById( R.id.balancer_timeout );

    timeout.setText( balancers.get( i ).timeout + "" );

    //HealthInterval
    TextView interval = (TextView)balancerListItem.findViewById( R.id.balancer_interval );

    interval.setText( balancers.get( i ).interval + "" );

    //Checkbox
    CheckBox check = (CheckBox)balancerListItem.findViewById( R.id.checkBox );

    // The checkbox edits the multi-selection, a row click selects only this row and toggles its
    // details, and the add button opens the dialog for the name in title.
    check.setOnClickListener( new BalancerCheckListener() );

    // Add listener to table row
    balancerListItem.setOnClickListener( new BalancerRowClickListener() );

    addInstance.setOnClickListener(
      new AddInstanceButtonListener( this, title )
      );

    return balancerListItem;
  }


  /**
   * Inflates one child per name/value pair (instance id and state) into instance and returns that
   * same layout. Passing the parent with attachToRoot false gives each child the parent's layout
   * params, and addView attaches it. Each remove button gets the row, its own child and the
   * container, so it can deregister and drop just that entry.
   */
  private LinearLayout addInstanceViews(  View balancerListItem, LinearLayout instance, int j  )
  {
    //Instances
    List<NameValuePair> load_balancer_instances = databaseManager.getLoadBalancerInstances( balancers.get( j ).name );

    for( NameValuePair pair : ( load_balancer_instances ) )
    {
      LayoutInflater inflater = (LayoutInflater)context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );

      View LoadBalancerView = inflater.inflate( R.layout.load_balancer_instance_item, instance, false );

      TextView instanceID = (TextView)LoadBalancerView.findViewById( R.id.balancer_instance_id );

      instanceID.setText( pair.name );

      TextView instanceState = (TextView)LoadBalancerView.findViewById( R.id.balancer_instance_state );

      instanceState.setText( pair.value );

      Button RemoveIns = (Button)LoadBalancerView.findViewById( R.id.balancers_button_remove );

      RemoveIns.setOnClickListener(
        new RemoveInstanceListener( this, balancerListItem, LoadBalancerView, instance )
        );

      instance.addView( LoadBalancerView );
    }

    return instance;
  }


  /**
   * Full rebuild: a ScrollView holds one direct child, so the old content is removed before the
   * new vertical layout is added. During a sync nothing is touched, and a
   * LoadBalancerListRefreshTask is scheduled on a new Timer after 5000 ms.
   */
  public final void refreshBalancers()
  {
    if( !AWSService.isSyncing() )
    {
      balancers = databaseManager.getAllLoadBalancers();
      scrollView.removeAllViews();
      // The selection is cleared because the rows it referred to are gone.
      selectedNames.clear();

      LinearLayout layout = new LinearLayout( context );

      layout.setOrientation( LinearLayout.VERTICAL );

      for( int i = 0; i < balancers.size(); i++ )
      {
        layout.addView( createBalancerView( i ) );
      }

      scrollView.addView( layout );
    }
    else
    {
      new Timer().schedule( new LoadBalancerListRefreshTask( this ), 5000 );
    }
  }


  /**
   * Updates the layout that refreshBalancers put in the ScrollView; if none is there, nothing
   * happens. During a sync, a LoadBalancerListUpdateTask is scheduled after 500 ms instead.
   */
  public final void updateBalancers()
  {
    LinearLayout balancerList;

    if( !AWSService.isSyncing() )
    {
      balancers = databaseManager.getAllLoadBalancers();
      balancerList = (LinearLayout)scrollView.getChildAt( 0 );
      // table and balancerList are the same child view, held under two types.
      ViewGroup table = (ViewGroup)scrollView.getChildAt( 0 );

      if( balancerList != null )
      {
        boolean missing;
        boolean delete = false;

        // The first pass removes rows whose name is no longer in the database.
        for( int i = 0; i < balancerList.getChildCount(); i++ )
        {
          View v1 = balancerList.getChildAt( i );
          TextView txt1 = (TextView)v1.findViewById( R.id.balancer_name );
           missing = true;

          for( int j = 0; j < balancers.size(); j++ )
          {
            if( txt1.getText().equals( balancers.get( j ).name ) )
            {
              missing = false;
            }
          }

          if( missing )
          {
            balancerList.removeView( table.getChildAt( i ) );
            delete = true;
            // Stepping i back rechecks the slot the next row moves into; with rows a, b, c and b
            // gone, c is checked at index 1 instead of being skipped.
            i--;
          }
        }

        // Removal shifts rows, so backgrounds are recomputed from the new positions.
        if( delete )
        {
          for( int i = 0; i < balancerList.getChildCount(); i++ )
          {
            View v1 = balancerList.getChildAt( i );

            if( i % 2 == 0 )
            {
              v1.setBackgroundColor( Color.rgb( 0, 0, 0 ) );
            }
            else
            {
              v1.setBackgroundColor( Color.rgb( 50, 50, 50 ) );
            }
          }
        }

        // The last pass refreshes each balancer's matching row, or appends a new row at the end
        // when none matches. Backgrounds here follow the index in balancers, not the row's
        // position.
        for( int i = 0; i < balancers.size(); i++ )
        {
          missing = true;
          for( int j = 0; j < balancerList.getChildCount(); j++ )
          {
            View v1 = balancerList.getChildAt( j );
            final TextView txt1 = (TextView)v1.findViewById( R.id.balancer_name );

            if( txt1.getText().equals( balancers.get( i ).name ) )
            {
              //Status
              TextView statusTextView = (TextView)v1.findViewById( R.id.balancer_state );

              statusTextView.setText( databaseManager.getLoadBalancerInstanceSummary( balancers.get( i ).name ) );

              if( i % 2 == 0 )
              {
                v1.setBackgroundColor( Color.rgb( 0, 0, 0 ) );
              }
              else
              {
                v1.setBackgroundColor( Color.rgb( 50, 50, 50 ) );
              }

              //DNS
              TextView dns = (TextView)v1.findViewById( R.id.balancer_dns );

              dns.setText( balancers.get( i ).dns );

              //Ports
              TextView ports = (TextView)v1.findViewById( R.id.balancer_ports );

              String portsString = balancers.get( i ).ports;

              portsString = portsString.substring( 0, portsString.length() - 1 );

              portsString = portsString.replaceAll( "-", " -> " );

              ports.setText( portsString );

              //Zones
              TextView zones = (TextView)v1.findViewById( R.id.balancer_zones );

              String zoneList = balancers.get( i ).zones;

              zoneList = zoneList.substring( 0, zoneList.length() - 1 );

              zones.setText( zoneList );

              //Instances
              LinearLayout instance = (LinearLayout)v1.findViewById( R.id.balancer_instance );

              // addInstanceViews only appends, so the old children are cleared first to avoid
              // duplicates.
              instance.removeAllViews();
              instance = addInstanceViews( v1, instance, i );

              //Add Instance
              Button addInstance = (Button)v1.findViewById( R.id.balancer_add_instance_button );

              // The add button's listener is replaced by an AddInstanceListener bound to this
              // row's title.
              addInstance.setOnClickListener(
                new AddInstanceListener( this, txt1 )
                );

              //HealthPing
              TextView ping = (TextView)v1.findViewById( R.id.balancer_ping );

              ping.setText( balancers.get( i ).pingTarget );

              //HealthTimeout
              TextView timeout = (TextView)v1.findViewById( R.id.balancer_timeout );

              timeout.setText( balancers.get( i ).timeout + "" );

              //HealthInterval
              TextView interval = (TextView)v1.findViewById( R.id.balancer_interval );

              interval.setText( balancers.get( i ).interval + "" );

              missing = false;
            }
          }
          if( missing )
          {
            View balancerView = createBalancerView( i );

            balancerList.addView( balancerView );
          }
        }
      }
    }
    else
    {
      new Timer().schedule( new LoadBalancerListUpdateTask( this ), 500 );
    }
  }

}
