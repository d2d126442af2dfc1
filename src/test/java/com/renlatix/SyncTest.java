package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.renlatix.db.DatabaseManager;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.AwsStubServer;
import unnamed.AccountRefreshTask;
import unnamed.InstanceRecord;

/**
 * The background service: every account synced into its database, and the
 * notices it gives of what changed.
 */
public class SyncTest extends AppHarness {

	private List<String> notices() {
		List<String> notices = new ArrayList<String>();
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Notification notification : shadowOf(manager).getAllNotifications()) {
			notices.add(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
		return notices;
	}

	private void syncNow() {
		new AccountRefreshTask(service.get()).run();
		idle();
	}

	/** Restarts the stand-in with the sample seed and more lines. */
	private void reseed(String lines) throws Exception {
		File seed = File.createTempFile("seed", ".properties");
		Files.write(seed.toPath(), (new String(Files.readAllBytes(Paths.get("stubs/seed.properties"))) + lines).getBytes());
		server.stop();
		server = AwsStubServer.start(seed.toPath(), 0);
		System.setProperty("aws.endpoint", server.url());
	}

	@Test
	public void syncsEveryPartOfEveryAccount() throws Exception {
		reseed("account AKIDSECOND secret=second-secret;owner=444455556666\n"
				+ "instance i-00000002 image=ami-e565ba8c;type=t1.micro;zone=eu-west-1a;key=;groups=default;state=running;name=solo\n");

		launchWithAccount();
		int synced = syncsHeard;
		importAccount(credentialsFile("second", "ACCESS_KEY_ID=AKIDSECOND\nSECRET_KEY=second-secret\n"));
		awaitSync(synced);

		DatabaseManager first = DatabaseManager.getInstance(app, "sample");
		assertTrue(first.getRegionNames().contains("us-east-1 / US East (Northern Virginia)"));
		assertEquals(server.url(), first.getRegionEndpoint("us-east-1 / US East (Northern Virginia)"));
		InstanceRecord web = first.getInstanceDetails("i-1f2e3d4c");
		assertEquals("web", web.name);
		assertEquals("16", web.stateCode);
		assertEquals("default, web", web.group);
		assertEquals("normal", web.lifecycle);
		assertEquals("spot", first.getInstanceDetails("i-9c8d7e6f").lifecycle);
		assertEquals(3, first.getInstancesSortedBy("").size());
		assertEquals(2, first.getAllImages().size());
		assertEquals("8", first.getImageDetails("ami-1a2b3c4d").imageSize);
		assertEquals(2, first.getAllSecurityGroups().size());
		assertEquals(3, first.getSecurityGroupRules("web").size());
		assertEquals("1f:51:ae:28:bf:89:e9:d8:1f:25:5d:37:2d:7d:b8:ca:9f:f5:f1:6f", first.getAllKeyPairs().get(0).fingerPrint);
		assertEquals("1 of 1", first.getLoadBalancerInstanceSummary("front"));
		assertEquals("TCP:80", first.getAllLoadBalancers().get(0).pingTarget);

		DatabaseManager second = DatabaseManager.getInstance(app, "second");
		assertEquals(1, second.getInstancesSortedBy("").size());
		assertEquals("solo", second.getInstanceDetails("i-00000002").name);

		// the tabs show the current account after the service's broadcast
		assertEquals("second", AWSAndroid.currentAccount);
		assertEquals(1, rows(R.id.list_ec2).getChildCount());
		assertEquals(0, rows(R.id.list_balancers).getChildCount());
	}

	@Test
	public void syncsItemsWithoutTheirOptionalParts() throws Exception {
		reseed("image ami-0c0d0e0f name=scratch;description=With scratch disk;platform=none;public=false;state=available;ephemeral=sdb\n"
				+ "rule web protocol=-1;cidr=10.2.0.0/16\n"
				+ "instance i-0a0b0c0d image=ami-1a2b3c4d;groups=;state=terminated\n");
		launchWithAccount();
		DatabaseManager db = AWSAndroid.databaseManager;
		assertEquals("8", db.getImageDetails("ami-0c0d0e0f").imageSize);
		assertEquals("", db.getInstanceDetails("i-0a0b0c0d").group);
		assertTrue(db.getSecurityGroupRules("web").stream().anyMatch(rule -> rule.protocol.equals("-1") && rule.port.isEmpty()));
	}

	@Test
	public void noticesAddedRemovedAndChangedItemsWhenEnabled() throws Exception {
		launchWithAccount();
		// a first sync into empty tables adds without notice; the service's own notice stays
		assertEquals(Arrays.asList(app.getString(R.string.service_label)), notices());

		changeElsewhere("2012-04-01", "StopInstances", "InstanceId.1", "i-1f2e3d4c");
		changeElsewhere("2012-04-01", "CreateImage", "InstanceId", "i-1f2e3d4c", "Name", "copy");
		changeElsewhere("2012-04-01", "DeregisterImage", "ImageId", "ami-1a2b3c4d");
		syncNow();
		List<String> notices = notices();
		assertTrue(notices.toString(), notices.contains(" Id: i-1f2e3d4c stopped"));
		assertTrue(notices.toString(), notices.contains("AMI removed Id: ami-1a2b3c4d"));
		assertTrue(notices.toString(), notices.stream().anyMatch(n -> n.startsWith("AMI added Id: ami-")));
		assertTrue(notices.toString(), notices.contains("front - 0 of 1"));

		activity.findViewById(R.id.setting_notifications).performClick();
		changeElsewhere("2012-04-01", "StartInstances", "InstanceId.1", "i-1f2e3d4c");
		syncNow();
		assertEquals(notices, notices());
		assertEquals("running", AWSAndroid.databaseManager.getInstanceDetails("i-1f2e3d4c").stateName);
	}

	@Test
	public void updatesGroupsAndKeysOnlyWhenEnabled() throws Exception {
		launchWithAccount();
		changeElsewhere("2012-04-01", "CreateSecurityGroup", "GroupName", "later", "GroupDescription", "Later");
		changeElsewhere("2012-04-01", "CreateKeyPair", "KeyName", "later-key");
		syncNow();
		syncNow();
		assertEquals(2, AWSAndroid.databaseManager.getAllSecurityGroups().size());
		assertEquals(1, AWSAndroid.databaseManager.getAllKeyPairs().size());

		activity.findViewById(R.id.setting_update_groups).performClick();
		activity.findViewById(R.id.setting_update_keys).performClick();
		syncNow();
		syncNow();
		assertEquals(3, AWSAndroid.databaseManager.getAllSecurityGroups().size());
		assertEquals(2, AWSAndroid.databaseManager.getAllKeyPairs().size());
	}
}
