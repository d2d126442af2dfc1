/*
 * Drives the AMI tab through AppHarness, after a launch and an account import as a new user makes
 * them. The tab must list the seed's two images with name, description, platform icon and state
 * icon. It must also keep the selection consistent across a refresh that picks up an image made
 * outside the app, deregister the selected images, and launch an instance whose recorded options
 * match the choices in the launch dialog.
 */
package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AmiListView;
import unnamed.InstanceRecord;

/**
 * The AMI tab: the account's images, refreshed, deregistered, and launched.
 */
public class ImagesTest extends AppHarness {

	private static final String LINUX = "ami-1a2b3c4d";
	private static final String WINDOWS = "ami-5e6f7a8b";

	/**
	 * Returns the resource id the ImageView's drawable was created from, so icons can be compared
	 * with R.drawable values.
	 */
	private static int resource(View view, int id) {
		return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void showsTheAccountsOwnImagesWithStatePlatformAndDescription() throws Exception {
		launchWithAccount();
		assertEquals(2, rows(R.id.list_ami).getChildCount());
		View windows = row(R.id.list_ami, WINDOWS);
		assertEquals("windows-iis", ((TextView) windows.findViewById(R.id.image_name)).getText().toString());
		assertEquals("Windows Server 2008 R2 with IIS", ((TextView) windows.findViewById(R.id.image_description)).getText().toString());
		assertEquals(R.drawable.icon_windows, resource(windows, R.id.platform_icon));
		assertEquals(R.drawable.circle_green, resource(windows, R.id.icon));
		assertEquals(R.drawable.icon_linux, resource(row(R.id.list_ami, LINUX), R.id.platform_icon));
	}

	@Test
	public void refreshesAndDeregistersTheSelectedImages() throws Exception {
		launchWithAccount();
		row(R.id.list_ami, WINDOWS).findViewById(R.id.checkBox).performClick();
		// Creates a third image on the server outside the app, so only a refresh can show it.
		changeElsewhere("2012-04-01", "CreateImage", "InstanceId", "i-1f2e3d4c", "Name", "made-elsewhere");
		menu("AMI", 202);
		await(() -> rows(R.id.list_ami).getChildCount() == 3);
		// the refreshed rows hold new strings: unchecking still takes the image out of the selection
		row(R.id.list_ami, WINDOWS).findViewById(R.id.checkBox).performClick();
		assertEquals(0, AmiListView.selectedIds.size());

		row(R.id.list_ami, LINUX).findViewById(R.id.checkBox).performClick();
		row(R.id.list_ami, "made-elsewhere").findViewById(R.id.checkBox).performClick();
		menu("AMI", 201);
		clickAndAwait(positiveButton());
		// Deregistering the Linux image and made-elsewhere leaves only the Windows image.
		await(() -> rows(R.id.list_ami).getChildCount() == 1);
		assertEquals(WINDOWS, ((TextView) rows(R.id.list_ami).getChildAt(0).findViewById(R.id.image_id)).getText().toString());
	}

	@Test
	public void launchesAnInstanceWithTheChosenOptions() throws Exception {
		launchWithAccount();
		row(R.id.list_ami, WINDOWS).findViewById(R.id.checkBox).performClick();
		menu("AMI", 200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1);
		((Spinner) dialog.findViewById(R.id.spinner3)).setSelection(3);
		((Spinner) dialog.findViewById(R.id.spinner4)).setSelection(1);
		clickAndAwait(dialog.findViewById(R.id.ok));

		String message = alertMessage();
		// The alert reads the id_ string, then the instance id, then one closing character;
		// cutting both off leaves the id.
		String instanceId = message.substring(activity.getString(R.string.id_).length(), message.length() - 1);
		InstanceRecord launched = AWSAndroid.databaseManager.getInstanceDetails(instanceId);
		assertEquals(WINDOWS, launched.ami);
		assertEquals("web", launched.group);
		assertEquals("m1.large", launched.type);
		assertEquals("us-east-1b", launched.zone);
		assertEquals("main-key", launched.key);
		assertEquals("running", launched.stateName);
		// Lets the lists' delayed refresh run so the new instance appears on the EC2 tab; row
		// throws if it is missing.
		settle();
		row(R.id.list_ec2, instanceId);
	}
}
