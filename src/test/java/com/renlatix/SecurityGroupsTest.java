package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;


/**
 * The Groups tab: security groups and their rules.
 */
public class SecurityGroupsTest extends AppHarness {

	private View rule(String group, String port) {
		ViewGroup rules = (ViewGroup) row(R.id.list_groups, group).findViewById(R.id.linearLayoutInfo);
		for (int i = 0; i < rules.getChildCount(); i++) {
			TextView portView = (TextView) rules.getChildAt(i).findViewById(R.id.port);
			if (portView != null && portView.getText().toString().equals(port)) {
				return rules.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void showsGroupsWithTheirRules() throws Exception {
		launchWithAccount();
		assertEquals(2, rows(R.id.list_groups).getChildCount());
		assertEquals("0.0.0.0/0", ((TextView) rule("default", "22").findViewById(R.id.source)).getText().toString());
		assertEquals("tcp", ((TextView) rule("web", "443").findViewById(R.id.protocol)).getText().toString());
	}

	@Test
	public void createsRefreshesAndDeletesGroups() throws Exception {
		launchWithAccount();
		menu("Groups", 300);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.new_group_name)).setText("db");
		((EditText) dialog.findViewById(R.id.new_group_description)).setText("Database servers");
		clickAndAwait(dialog.findViewById(R.id.new_group_ok));
		assertTrue(alertMessage().startsWith(activity.getString(R.string.id_) + "sg-"));
		assertEquals("Database servers", ((TextView) row(R.id.list_groups, "db").findViewById(R.id.description)).getText().toString());

		changeElsewhere("2012-04-01", "CreateSecurityGroup", "GroupName", "cache", "GroupDescription", "Cache");
		menu("Groups", 303);
		await(() -> rows(R.id.list_groups).getChildCount() == 4);

		row(R.id.list_groups, "db").findViewById(R.id.checkBox).performClick();
		row(R.id.list_groups, "Cache").findViewById(R.id.checkBox).performClick();
		menu("Groups", 301);
		clickAndAwait(positiveButton());
		await(() -> rows(R.id.list_groups).getChildCount() == 2);
	}

	@Test
	public void refusedDeleteShowsTheServersMessage() throws Exception {
		launchWithAccount();
		row(R.id.list_groups, "Web servers").findViewById(R.id.checkBox).performClick();
		menu("Groups", 301);
		clickAndAwait(positiveButton());
		assertTrue(alertMessage(), alertMessage().startsWith("InvalidGroup.InUse: "));
	}

	@Test
	public void addsAndRemovesARule() throws Exception {
		launchWithAccount();
		row(R.id.list_groups, "Web servers").performClick();
		menu("Groups", 302);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.editText_port)).setText("8080-8090");
		((EditText) dialog.findViewById(R.id.editText_source)).setText("10.1.0.0/16");
		clickAndAwait(dialog.findViewById(R.id.add_rule_button));
		assertEquals("10.1.0.0/16", ((TextView) rule("web", "8080-8090").findViewById(R.id.source)).getText().toString());

		// the server holds it: a sync brings it back
		menu("Groups", 303);
		await(() -> !AWSAndroid.databaseManager.getSecurityGroupRules("web").isEmpty() && rule("web", "8080-8090") != null);

		clickAndAwait(rule("web", "8080-8090").findViewById(R.id.remove));
		assertEquals(activity.getString(R.string.rule_has_been_deleted) + ".", alertMessage());
		assertEquals(null, rule("web", "8080-8090"));
		assertEquals(3, AWSAndroid.databaseManager.getSecurityGroupRules("web").size());
	}
}
