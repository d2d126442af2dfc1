package com.renlatix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.renlatix.db.DatabaseSettingsManager;
import com.renlatix.service.AWSService;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

import java.io.File;

import unnamed.SettingsDatabaseHelper;

/**
 * Start, account import, settings, start on boot, and reset.
 */
public class SettingsTest extends AppHarness {

	private DatabaseSettingsManager settings() {
		return DatabaseSettingsManager.getInstance(app);
	}

	@Test
	public void opensWithSixTabsOnSettingsWithoutAccount() {
		launch();
		assertEquals(6, activity.getTabHost().getTabWidget().getChildCount());
		assertEquals("Settings", activity.getTabHost().getCurrentTabTag());
		assertEquals(View.VISIBLE, list(R.id.list_settings).getVisibility());
		assertEquals(View.GONE, list(R.id.list_ec2).getVisibility());
		assertNull(shadowOf(app).peekNextStartedService());

		// before an account there is nothing for a tab's menu to act on
		for (String tab : new String[] { "Instances", "AMI", "Groups", "Keys", "Balancers" }) {
			activity.getTabHost().setCurrentTabByTag(tab);
			Menu menu = new RoboMenu(activity);
			activity.onPrepareOptionsMenu(menu);
			assertFalse(tab, menu.hasVisibleItems());
		}
	}

	@Test
	public void upgradesASettingsDatabaseOfAnOlderVersion() throws Exception {
		SQLiteDatabase old = new SettingsDatabaseHelper(app).getWritableDatabase();
		old.setVersion(2);
		old.close();
		launchWithAccount();
		assertEquals("sample", settings().getSettings().accountName);
	}

	@Test
	public void intervalPickedBeforeAnyAccountStartsNothing() {
		launch();
		((Spinner) activity.findViewById(R.id.setting_interval)).setSelection(2);
		idle();
		assertNull(shadowOf(app).peekNextStartedService());
	}

	@Test
	public void importsAccountFromCredentialsFileAndSyncsIt() throws Exception {
		launchWithAccount();
		assertEquals(1, settings().getAccounts().size());
		assertEquals("sample", settings().getSettings().accountName);
		assertEquals("sample", AWSAndroid.currentAccount);
		assertNotNull(service);
		assertEquals(3, ((LinearLayout) list(R.id.list_ec2).getChildAt(0)).getChildCount());
	}

	@Test
	public void refusesFileWithoutKeysAndKeyAlreadyHeld() throws Exception {
		launchWithAccount();
		importAccount(credentialsFile("wrong", "ACCESS_KEY_ID=" + ACCESS_KEY + "\n"));
		assertEquals(activity.getString(R.string.wrong_file) + ".", alertMessage());

		importAccount(credentialsFile("again", "ACCESS_KEY_ID=" + ACCESS_KEY + "\nSECRET_KEY=" + SECRET_KEY + "\n"));
		assertEquals(activity.getString(R.string.account_exists) + ".", alertMessage());
		assertEquals(1, settings().getAccounts().size());
	}

	@Test
	public void storesOptionsAndIntervalRestartsService() throws Exception {
		launchWithAccount();
		activity.findViewById(R.id.setting_notifications).performClick();
		activity.findViewById(R.id.setting_start_on_boot).performClick();
		activity.findViewById(R.id.setting_update_groups).performClick();
		activity.findViewById(R.id.setting_update_keys).performClick();
		assertEquals("0", settings().getSettings().showNotif);
		assertEquals("0", settings().getSettings().autoStart);
		assertEquals("1", settings().getSettings().updateSecurityGroups);
		assertEquals("1", settings().getSettings().updateKeyPairs);

		AWSService first = service.get();
		((Spinner) activity.findViewById(R.id.setting_interval)).setSelection(2);
		idle();
		assertEquals("30", settings().getSettings().timeInterval);
		host();
		await(() -> shadowOf(app).peekNextStartedService() != null);
		host();
		assertTrue(service.get() != first);
		assertTrue(AWSService.isRunning());
	}

	@Test
	public void helpShowsWhatTheAppDoes() {
		launch();
		activity.findViewById(R.id.help).performClick();
		assertEquals(activity.getString(R.string.help_str) + ".", alertMessage());
	}

	@Test
	public void startsOnBootOnlyWhenEnabled() throws Exception {
		launchWithAccount();
		host();
		new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(AWSService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		activity.findViewById(R.id.setting_start_on_boot).performClick();
		new BootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void resetAndExitClearsTheAppData() throws Exception {
		launchWithAccount();
		File data = new File(activity.getCacheDir().getParent());
		assertTrue(new File(data, "databases/sample.db").exists());
		menu("Instances", 600);
		host();
		await(() -> activity.isFinishing());
		assertFalse(new File(data, "databases").exists());
	}
}
