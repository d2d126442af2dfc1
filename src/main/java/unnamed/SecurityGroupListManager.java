/*
 * Shows security groups in a scroll view, one row per group with its description and stored rules,
 * reading both from DatabaseManager. refresh discards all rows and rebuilds them; update matches
 * the rows already shown by group name, drops vanished groups, refreshes the rest and appends new
 * ones. While AWSService is syncing, both back off with a Timer. update expects the LinearLayout
 * that refresh placed in the scroll view.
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

import com.renlatix.Alert;
import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;
import com.renlatix.service.AWSService;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Timer;

public final class SecurityGroupListManager {
	public static List<String> groupNames = new ArrayList<String>();
	/**
	 * Static, so all instances share it; it must be assigned before createGroupView or fillRules
	 * index into it.
	 */
	private static List<SecurityGroupRecord> securityGroups;
	public static int selectedPosition;
	private DatabaseManager databaseManager;
	Context context;
	private ScrollView scrollView;
	Handler handler = new Handler();

	public SecurityGroupListManager(Context context, ScrollView scrollView, DatabaseManager databaseManager) {
		this.context = context;
		this.scrollView = scrollView;
		this.databaseManager = databaseManager;
		groupNames.clear();
	}

	/**
	 * Inflates the row for securityGroups[position]; even positions get black and odd ones dark
	 * grey, so position 3 is grey.
	 */
	private View createGroupView(final int position) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.securitygroups_list_item, null);
		TextView name = (TextView) rowView.findViewById(R.id.name);
		name.setText(securityGroups.get(position).groupName);
		if (position % 2 == 0) {
			rowView.setBackgroundColor(Color.rgb(0,0,0));
		} else {
			rowView.setBackgroundColor(Color.rgb(50,50,50));
		}
		TextView description = (TextView) rowView.findViewById(R.id.description);
		description.setText(securityGroups.get(position).groupDescription);
		LinearLayout layout = (LinearLayout) rowView.findViewById(R.id.linearLayoutInfo);
		layout = fillRules(rowView, layout, position);
		CheckBox checkBoxSelect = (CheckBox) rowView.findViewById(R.id.checkBox);
		checkBoxSelect.setOnClickListener(new SecurityGroupCheckListener());
		rowView.setOnClickListener(new SecurityGroupRowClickListener());
		return rowView;
	}
	/**
	 * Appends one rule item per stored rule to layout and returns that same layout; each remove
	 * button gets a RemoveRuleClickListener holding the row and item. With no rules, a "No rules
	 * yet" label is added instead. Because this only appends, callers must clear layout first.
	 */
	private LinearLayout fillRules(View rowView, LinearLayout layout, final int position){
        List<SecurityGroupRule> ruleList = databaseManager.getSecurityGroupRules(securityGroups.get(position).groupName);
        TextView protocol;
        TextView port;
        TextView source;
        View item;
        LinearLayout ll;
        TextView noRules;
        Button button;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(ruleList.size()>0){
        for(SecurityGroupRule rule: ruleList){
            item = inflater.inflate(R.layout.security_group_list_rules_item, layout, false);
            protocol = (TextView) item.findViewById(R.id.protocol);
            protocol.setText(rule.protocol);
            port = (TextView) item.findViewById(R.id.port);
            port.setText(rule.port);
            source = (TextView) item.findViewById(R.id.source);
            source.setText(rule.source);
            button = (Button) item.findViewById(R.id.remove);
            button.setOnClickListener(new RemoveRuleClickListener(this,rowView,item));
            layout.addView(item);
            }
        }else{
            ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            noRules = new TextView(context);
            noRules.setText("No rules yet");
            ll.addView(noRules);
            layout.addView(ll);
        }
        return layout;
    }

	/**
	 * After whitespace is dropped and the text is split on '-', "22 - 25" gives 22 and 25, while
	 * "80" gives 80 and 80 because a missing upper bound copies the lower one. Empty text leaves
	 * bounds[0] null, so Integer.valueOf throws NumberFormatException, which is shown in an Alert
	 * like a failed revoke.
	 */
	static void removeRule(SecurityGroupListManager manager, String groupName, String protocol, String portRange, String source) {
		try {
			// the port text is either a single port or a "from-to" range
			String ports = portRange.replaceAll("\\s+", "");
			String[] bounds = new String[2];
			StringTokenizer tokenizer = new StringTokenizer(ports, "-");
			int count = 0;
			while (tokenizer.hasMoreTokens()) {
				bounds[count] = (String) tokenizer.nextElement();
				count++;
			}
			if (bounds[1] == null) {
				bounds[1] = bounds[0];
			}
			Integer fromPort = Integer.valueOf(bounds[0]);
			Integer toPort = Integer.valueOf(bounds[1]);
			new SecurityGroupsControl().revokeRule(manager.context, groupName, protocol, fromPort, toPort, source, manager);
			return;
		} catch (NumberFormatException ex) {
			new Alert(manager.context, ex.getLocalizedMessage());
		} catch (ActionException ex) {
			new Alert(manager.context, ex.getLocalizedMessage());
		}
	}

	/**
	 * Rows are colored by their new index. While syncing, nothing is touched;
	 * SecurityGroupListRefreshTask is scheduled for 5000 ms later instead.
	 */
	public final void refresh() {
		if(!AWSService.isSyncing()) {
			List<SecurityGroupRecord> refreshedGroups = databaseManager.getAllSecurityGroups();
			securityGroups = refreshedGroups;
			 LinearLayout list = new LinearLayout(this.context);
		    list.setOrientation(LinearLayout.VERTICAL);
		    scrollView.removeAllViews();
		    groupNames.clear();
		    for (int i=0; i<securityGroups.size(); i++){
		      View row = createGroupView(i);
		      list.addView(row);
		    }
	        scrollView.addView(list);
		}else {
        Timer timer = new Timer();
		timer.schedule(new SecurityGroupListRefreshTask(this), 5000);
		}
		}
	/**
	 * Existing rows keep their views. While syncing, SecurityGroupListUpdateTask is scheduled for
	 * 500 ms later instead.
	 */
	public final void update() {
		if(!AWSService.isSyncing()) {
			List<SecurityGroupRecord> refreshedGroups = databaseManager.getAllSecurityGroups();
			securityGroups = refreshedGroups;
			LinearLayout groupList = (LinearLayout) scrollView.getChildAt(0);
			ViewGroup list = (ViewGroup)scrollView.getChildAt(0);
			// With no child, refresh has not built the list yet, and nothing changes.
			if (groupList != null){
				TextView tv;
				View v;
				boolean deleted=false;
				// First pass: remove rows whose name matches no group in the fresh list.
				for (int i=0; i<groupList.getChildCount();i++){
					v = groupList.getChildAt(i);
					tv = (TextView)v.findViewById(R.id.name);
					boolean missing=true;
					for (int j=0;j<securityGroups.size();j++){
						if(tv.getText().equals(securityGroups.get(j).groupName)){
							missing = false;
						}
					}
					if(missing){
						groupList.removeView((View)list.getChildAt(i));
						deleted=true;
						// the next row has moved into this index
						i--;
					}
				}
				View v2;
				// Deletions break the alternation, so colors are reapplied by position: with rows
				// A, B, C and B removed, C moves from index 2 to 1 and turns grey.
				if(deleted) {
				  for (int i=0; i<groupList.getChildCount();i++){
					v2 = groupList.getChildAt(i);
					if (i % 2 == 0) {
						v2.setBackgroundColor(Color.rgb(0,0,0));
					} else {
						v2.setBackgroundColor(Color.rgb(50,50,50));
					}
				}
			  }
				// Second pass: a matching row takes its color from the group's list index and gets
				// a new description and rules. A group without a row is appended at the end,
				// whatever its list position.
				for(int i = 0; i < securityGroups.size(); i++) {
					boolean isAdded = false;
					for(int j = 0; j < groupList.getChildCount(); j++) {
						View v3 = groupList.getChildAt(j);
						TextView groupName = (TextView) v3.findViewById(R.id.name);
						if (groupName.getText().equals(securityGroups.get(i).groupName)) {
							if (i % 2 == 0) {
								v3.setBackgroundColor(Color.rgb(0,0,0));
							} else {
								v3.setBackgroundColor(Color.rgb(50,50,50));
							}
							TextView description = (TextView) v3.findViewById(R.id.description);
							description.setText(securityGroups.get(i).groupDescription);
							
							LinearLayout layout = (LinearLayout) v3.findViewById(R.id.linearLayoutInfo);
							layout.removeAllViews();
							fillRules(v3, layout, i);
							isAdded = true;
						}
					}
					if (!isAdded) {
						View v3 = createGroupView(i);
						groupList.addView(v3);
					}
				}
			}

		}else {
			Timer timer = new Timer();
			timer.schedule(new SecurityGroupListUpdateTask(this), 500);
			}
		}
	}
