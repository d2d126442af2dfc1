package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import unnamed.DescribeImagesRequest;
import unnamed.Ec2Client;
import unnamed.Filter;
import unnamed.Image;
import unnamed.BasicCredentials;

/**
 * The Instances tab: its menu's actions reach the server and come back into the list.
 */
public class InstancesTest extends AppHarness {

	private static final String WEB = "i-1f2e3d4c";
	private static final String DB = "i-5b6a7988";

	private void select(String instanceId) {
		CheckBox box = (CheckBox) row(R.id.list_ec2, instanceId).findViewById(R.id.checkBox);
		if (!box.isChecked()) {
			box.performClick();
		}
	}

	private void confirm(int menuItem) {
		menu("Instances", menuItem);
		clickAndAwait(positiveButton());
		settle();
	}

	private String state(String instanceId) {
		return AWSAndroid.databaseManager.getInstanceDetails(instanceId).stateName;
	}

	private String shownState(String instanceId) {
		return ((TextView) row(R.id.list_ec2, instanceId).findViewById(R.id.name_state)).getText().toString();
	}

	@Test
	public void eachMenuSendsItsOwnAction() throws Exception {
		launchWithAccount();
		select(WEB);
		confirm(102);
		assertEquals("stopped", state(WEB));
		assertEquals("State: stopped", shownState(WEB));
		select(WEB);
		confirm(101);
		assertEquals("running", state(WEB));
		select(DB);
		confirm(104);
		assertEquals("terminated", state(DB));
		assertEquals("State: terminated", shownState(DB));

		// the server refuses each action on a terminated instance, in the action's own words
		int[] items = { 101, 102, 103 };
		String[] verbs = { "started", "stopped", "rebooted" };
		for (int i = 0; i < items.length; i++) {
			select(DB);
			confirm(items[i]);
			assertEquals("IncorrectInstanceState: The instance '" + DB + "' is not in a state from which it can be "
					+ verbs[i] + "..", alertMessage());
		}
		assertEquals("running", state(WEB));
	}

	@Test
	public void refreshShowsChangesMadeElsewhere() throws Exception {
		launchWithAccount();
		changeElsewhere("2012-04-01", "StopInstances", "InstanceId.1", WEB);
		assertEquals("State: running", shownState(WEB));
		menu("Instances", 105);
		await(() -> shownState(WEB).equals("State: stopped"));
	}

	@Test
	public void sortsByTheChosenColumn() throws Exception {
		launchWithAccount();
		menu("Instances", 106);
		((Spinner) dialogView()).setSelection(4);
		positiveButton().performClick();
		idle();
		assertEquals("Type", AWSAndroid.sortBy);
		String[] types = { "Type: m1.large", "Type: m1.small", "Type: m1.small" };
		for (int i = 0; i < types.length; i++) {
			assertEquals(types[i], ((TextView) rows(R.id.list_ec2).getChildAt(i).findViewById(R.id.type)).getText().toString());
		}
	}

	@Test
	public void createsAnImageOfTheSelectedInstance() throws Exception {
		launchWithAccount();
		select(WEB);
		menu("Instances", 107);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.create_ami_name)).setText("web-backup");
		((EditText) dialog.findViewById(R.id.create_ami_desc)).setText("nightly");
		clickAndAwait(dialog.findViewById(R.id.create_ami_ok_btn));
		assertTrue(alertMessage().startsWith("Image id: ami-"));

		DescribeImagesRequest request = new DescribeImagesRequest();
		request.getFilters().add(new Filter("name", Arrays.asList("web-backup")));
		Image image = new Ec2Client(new BasicCredentials(ACCESS_KEY, SECRET_KEY)).describeImages(request).getImages().get(0);
		assertEquals("nightly", image.description);
		assertEquals("web-backup", AWSAndroid.databaseManager.getImageDetails(image.imageId).imageName);
	}

	@Test
	public void renamesAnInstanceThroughItsNameTag() throws Exception {
		launchWithAccount();
		row(R.id.list_ec2, WEB).findViewById(R.id.rename).performClick();
		((EditText) dialogView()).setText("frontend");
		clickAndAwait(positiveButton());
		settle();
		assertEquals("frontend", ((TextView) row(R.id.list_ec2, WEB).findViewById(R.id.name)).getText().toString());
		menu("Instances", 105);
		await(() -> "frontend".equals(AWSAndroid.databaseManager.getInstanceDetails(WEB).name));
	}
}
