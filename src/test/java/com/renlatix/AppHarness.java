package com.renlatix;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

import com.renlatix.db.DatabaseManager;
import com.renlatix.db.DatabaseSettingsManager;
import com.renlatix.service.AWSService;
import com.renlatix.settings.FileDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import stub.AwsStubServer;
import unnamed.BasicCredentials;
import unnamed.Ec2Client;
import unnamed.QueryRequest;
import unnamed.Request;

/**
 * Runs the app as Android would against the stand-in server of stubs/: the
 * test plays the user, and the harness plays the host, which creates
 * AWSService when the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

	protected static final String ACCESS_KEY = "AKIDEXAMPLE";
	protected static final String SECRET_KEY = "wJalrXUtnFEMI/K7MDENG+bPxRfiCYEXAMPLEKEY";

	protected AwsStubServer server;
	protected AWSAndroid activity;
	protected ServiceController<AWSService> service;
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public final void startServer() throws Exception {
		resetStatics();
		server = AwsStubServer.start(Paths.get("stubs/seed.properties"), 0);
		System.setProperty("aws.endpoint", server.url());
	}

	@After
	public final void stopServer() {
		if (service != null) {
			await(() -> broadcasts("com.renlatix.refresh.stop") >= broadcasts("com.renlatix.refresh.start"));
			service.destroy();
		}
		server.stop();
	}

	/** The app keeps its state in static fields, which outlive a test in Robolectric's sandbox. */
	private static void resetStatics() throws Exception {
		setStatic(DatabaseSettingsManager.class, "instance", null);
		((Map<?, ?>) getStatic(DatabaseManager.class, "instances")).clear();
		setStatic(AWSService.class, "running", false);
		AWSService.instance = null;
		AWSService.syncing = false;
		AWSAndroid.sortBy = "";
		AWSAndroid.currentAccount = "";
		AWSAndroid.clientFactory = null;
		AWSAndroid.databaseManager = null;
		unnamed.InstancesTab.refreshPending = false;
	}

	private static Object getStatic(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field.get(null);
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Counts the ends of the service's syncs, heard on the main looper as the app's own receiver hears them. */
	protected int syncsHeard;

	protected AWSAndroid launch() {
		activity = Robolectric.buildActivity(AWSAndroid.class).setup().get();
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				syncsHeard++;
			}
		}, new IntentFilter("com.renlatix.refresh.stop"));
		host();
		return activity;
	}

	/** Launches the app and imports the seed's account, as a new user does. */
	protected AWSAndroid launchWithAccount() throws IOException {
		launch();
		int synced = syncsHeard;
		importAccount(credentialsFile("sample", "ACCESS_KEY_ID=" + ACCESS_KEY + "\nSECRET_KEY=" + SECRET_KEY + "\n"));
		awaitSync(synced);
		return activity;
	}

	protected File credentialsFile(String name, String content) throws IOException {
		File file = new File(Environment.getExternalStorageDirectory(), name + ".properties");
		FileWriter writer = new FileWriter(file);
		writer.write(content);
		writer.close();
		return file;
	}

	/** Settings' import button, then the file dialog: the file is picked and selected. */
	protected void importAccount(File file) {
		activity.getTabHost().setCurrentTabByTag("Settings");
		activity.findViewById(R.id.import_account).performClick();
		Intent request = shadowOf((Activity) activity).getNextStartedActivityForResult().intent;
		FileDialog dialog = Robolectric.buildActivity(FileDialog.class, request).setup().get();
		ListView files = (ListView) dialog.findViewById(R.id.file_list);
		for (int i = 0; i < files.getCount(); i++) {
			if (files.getItemAtPosition(i).equals(file.getName())) {
				files.performItemClick(null, i, i);
			}
		}
		dialog.findViewById(R.id.ok).performClick();
		shadowOf((Activity) activity).receiveResult(request, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
		host();
	}

	/** The host's part: AWSService is destroyed when the app stops it and created when it starts it. */
	protected void host() {
		ShadowApplication shadowApp = shadowOf(app);
		while (shadowApp.getNextStoppedService() != null) {
			if (service != null) {
				service.destroy();
				service = null;
			}
		}
		Intent started;
		while ((started = shadowApp.getNextStartedService()) != null) {
			if (service == null) {
				service = Robolectric.buildService(AWSService.class, started).create();
			}
		}
		idle();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Plays the host until the condition holds, while the app's threads work. */
	protected void await(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				assertTrue("timed out", System.currentTimeMillis() < end);
				Thread.sleep(20);
				host();
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		host();
	}

	/** Waits for the app to hear the end of a sync after the given count of ends, and the tabs to show it. */
	protected void awaitSync(int synced) {
		await(() -> syncsHeard > synced);
	}

	protected int broadcasts(String action) {
		int count = 0;
		for (Object intent : shadowOf(app).getBroadcastIntents().toArray()) {
			if (action.equals(((Intent) intent).getAction())) {
				count++;
			}
		}
		return count;
	}

	/** Chooses a menu item as the user does, on the given tab. */
	protected void menu(String tab, int itemId) {
		activity.getTabHost().setCurrentTabByTag(tab);
		activity.onOptionsItemSelected(new RoboMenuItem(itemId));
		idle();
	}

	/** Clicks a dialog's button and waits for the work it starts behind a progress dialog. */
	protected void clickAndAwait(View button) {
		final Set<Thread> before = Thread.getAllStackTraces().keySet();
		server.hold();
		button.performClick();
		idle();
		server.release();
		final Dialog progress = ShadowDialog.getLatestDialog();
		// the app's worker posts its outcome after it dismisses the dialog: wait for the worker's end too
		await(() -> !progress.isShowing() && Thread.getAllStackTraces().keySet().stream().noneMatch(
				thread -> !before.contains(thread) && thread.getClass().getName().startsWith("unnamed.")));
	}

	/** Sends an action to the stand-in from outside the app, as another console would. */
	protected static void changeElsewhere(String version, String action, String... namesAndValues) {
		Request<Object> request = new QueryRequest<Object>(null, "AmazonEC2");
		request.addParameter("Action", action);
		request.addParameter("Version", version);
		for (int i = 0; i < namesAndValues.length; i += 2) {
			request.addParameter(namesAndValues[i], namesAndValues[i + 1]);
		}
		new Ec2Client(new BasicCredentials(ACCESS_KEY, SECRET_KEY)).invoke(request, null);
	}

	protected static View dialogView() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
	}

	/** Lets the lists' delayed refreshes run. */
	protected static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}

	protected ScrollView list(int id) {
		return (ScrollView) activity.findViewById(id);
	}

	/** The rows of a tab's list. */
	protected ViewGroup rows(int listId) {
		return (ViewGroup) list(listId).getChildAt(0);
	}

	/** The row of a tab's list that shows the text. */
	protected View row(int listId, String text) {
		ViewGroup rows = rows(listId);
		for (int i = 0; i < rows.getChildCount(); i++) {
			ArrayList<View> found = new ArrayList<View>();
			rows.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
			if (!found.isEmpty()) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	protected static Button positiveButton() {
		return ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE);
	}

	protected static String alertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}
}
