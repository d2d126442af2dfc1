/*
 * Shows a checklist of instances for one load balancer and applies the difference when OK is
 * pressed. The constructor builds one row per instance and pre-checks the ids already in the
 * member list. InstanceCheckChangeListener keeps checkedIds in step with the boxes. onClick splits
 * the ids into additions and removals, hands each set to LoadBalancersControl, then closes the
 * dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;

import java.util.ArrayList;
import java.util.List;

public final class AddInstancesDialog extends Dialog implements View.OnClickListener
{
	/**
	 * Ids whose boxes are currently ticked. It is package-visible so InstanceCheckChangeListener
	 * can add and remove entries. Once onClick has run, it holds only ids that were not already
	 * members.
	 */
	ArrayList<String> checkedIds = new ArrayList();
	private String balancerName;
	private Context context;
	private Button cancelButton;
	private Button okButton;
	private ArrayList<String> existingIds = new ArrayList();
	private LoadBalancerListView listener;

	public AddInstancesDialog(Context context2, List<InstanceRecord> instances, String balancerName2, List<String> members, LoadBalancerListView listener)

	{
		super(context2);
		context = context2;
		balancerName = balancerName2;
		this.listener = listener;
		// The cast needs members to be an ArrayList at run time. The dialog keeps the caller's
		// list itself rather than a copy.
		existingIds = (ArrayList)members;
		setContentView(R.layout.load_balancer_add_instance);
		getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setTitle(balancerName);
		okButton = (Button)findViewById(R.id.balancer_add_instance_ok);
		okButton.setOnClickListener(this);
		cancelButton = (Button)findViewById(R.id.balancer_add_instance_cancel);
		cancelButton.setOnClickListener(this);
		ScrollView scroll = (ScrollView)findViewById(R.id.scrollView1);
		LinearLayout col1 = new LinearLayout(context);

		col1.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < instances.size(); i++)
		{
			final InstanceRecord i2 = instances.get(i);
			
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View convertView = inflater.inflate(R.layout.load_balancer_add_instance_item, null);
			
			// Rows alternate by position: index 0 is black, index 1 is dark grey, index 2 is black
			// again.
			if (i % 2 == 0)
			{
				convertView.setBackgroundColor(Color.rgb(0, 0, 0));
				
			}
			else
			{
				convertView.setBackgroundColor(Color.rgb(50, 50, 50));
			}		
			String id = i2.instanceId;

			final TextView tv0 = (TextView)convertView.findViewById(R.id.label);
			tv0.setText(i2.instanceId);
			final TextView tv1 = (TextView)convertView.findViewById(R.id.name_state);
			tv1.setText(i2.stateName);
			final TextView tv2 = (TextView)convertView.findViewById(R.id.zone);
			tv2.setText(i2.zone);
			final TextView tv3 = (TextView)convertView.findViewById(R.id.type);
			tv3.setText(i2.type);
			final TextView tv4 = (TextView)convertView.findViewById(R.id.group);
			tv4.setText(i2.group);
			
			CheckBox cb = (CheckBox)convertView.findViewById(R.id.checkBox_instance_name);
			// The listener is attached before the pre-check below, so setChecked(true) fires it
			// and every existing member starts out in checkedIds. With the two steps reversed,
			// members would show as ticked but be missing from checkedIds, so OK would remove
			// them.
			cb.setOnCheckedChangeListener(new InstanceCheckChangeListener(this, id));
			if (existingIds.contains(id))
			{
				cb.setChecked(true);
			}
			col1.addView(convertView);
		}
		scroll.addView(col1);
	}

	public final void onClick(View view)
	{
		if (view == okButton)
		{
			try
			{
				LoadBalancersControl lec = new LoadBalancersControl();
				List<String> removeList = new ArrayList();
				// Members that are still ticked are dropped from checkedIds, and unticked members
				// go to removeList. For example, members [a, b] with ticks [b, c] give removeList
				// [a] and leave checkedIds as [c].
				for (String id : existingIds)
				{
					if (!checkedIds.contains(id))
					{
						removeList.add(id);
					}
					else
					{
						checkedIds.remove(id);
					}
				}
				// Each call is skipped when its list is empty, so pressing OK with no changes
				// makes no requests.
				if (checkedIds.size() > 0)
				{
					lec.addInstances(context, balancerName, checkedIds, listener);
				}
				if (removeList.size() > 0)
				{
					new LoadBalancersControl().removeInstances(context, balancerName, removeList);
				}
				super.dismiss();
			} catch (ActionException e)
			{
				// The exception skips the dismiss above, so the dialog stays open and the message
				// appears in an alert.
				new Alert(context, e.getLocalizedMessage());
			}
		}
		else if (view == cancelButton)
		{
			super.dismiss();
		}

	}

}
