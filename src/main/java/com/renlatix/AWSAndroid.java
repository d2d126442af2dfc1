/*
 * Hosts the app's main screen: six tabs for EC2 instances, machine images, security groups, key
 * pairs, load balancers and settings, and an options menu that changes with the selected tab and
 * selection. onCreate handles any version upgrade, registers the refresh receiver, builds the tabs
 * and, if a saved account loads, calls startOrBindService, which ends in loadCurrentAccount.
 * loadCurrentAccount opens that account's database, builds the EC2 and ELB clients into static
 * fields, and fills each tab's list view from the database. Helper classes in another package
 * reach the private state through the static accessors. Menu actions either open confirmation
 * dialogs whose listeners do the work, or run a ServiceActionTask with an integer code.
 */
package com.renlatix;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.renlatix.db.DatabaseManager;
import com.renlatix.db.DatabaseSettingsManager;
import com.renlatix.ec2.images.AMImageControl;
import com.renlatix.ec2.instances.InstanceControl;
import com.renlatix.ec2.keypairs.KeyPairsControl;
import com.renlatix.ec2.securitygroups.SecurityGroupsControl;
import com.renlatix.elasticloadbalancing.LoadBalancersControl;
import com.renlatix.service.AWSService;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.Timer;

import unnamed.Ec2Client;
import unnamed.ElbClient;
import unnamed.StopServiceTimerTask;
import unnamed.ResetAndExitTimerTask;
import unnamed.AmiTabFactory;
import unnamed.SecurityGroupsTabFactory;
import unnamed.KeyPairsTabFactory;
import unnamed.LoadBalancersTabFactory;
import unnamed.SettingsTabFactory;
import unnamed.RefreshAllTabsRunnable;
import unnamed.ServiceActionTask;
import unnamed.AwsClientHolder;
import unnamed.Account;
import unnamed.AppSettings;
import unnamed.AwsServiceConnection;
import unnamed.StartOrBindServiceTask;
import unnamed.AwsServiceConnection2;
import unnamed.StartInstancesListener;
import unnamed.CancelStartDialogListener;
import unnamed.StopInstancesListener;
import unnamed.CancelStopDialogListener;
import unnamed.RebootInstancesListener;
import unnamed.CancelRebootDialogListener;
import unnamed.TerminateInstancesListener;
import unnamed.CancelTerminateDialogListener;
import unnamed.RefreshStateReceiver;
import unnamed.SortBySelectListener;
import unnamed.CancelSelectionDialogListener;
import unnamed.DeleteSelectedListener;
import unnamed.CancelDeleteDialogListener;
import unnamed.DeleteSelectedGroupListener;
import unnamed.CancelGroupDeleteDialogListener;
import unnamed.CreateKeyPairListener;
import unnamed.NoOpDialogListener;
import unnamed.ConfirmDeleteListener;
import unnamed.CancelConfirmDeleteDialogListener;
import unnamed.InstancesTabFactory;
import unnamed.DeleteSelectedBalancersListener;
import unnamed.CancelBalancerDeleteDialogListener;
import unnamed.InstancesTab;
import unnamed.KeyListView;
import unnamed.AmiListView;
import unnamed.AmiLaunchDialog;
import unnamed.AmiCreateDialog;
import unnamed.CreateLoadBalancerDialog;
import unnamed.AddRuleDialog;
import unnamed.CreateSecurityGroupDialog;
import unnamed.SecurityGroupListManager;
import unnamed.LoadBalancerListView;
import unnamed.SettingsTab;

/**
 * The tab content factories, dialog listeners and timer tasks are built with this activity and
 * read its private fields through the static getters below.
 */
public class AWSAndroid extends TabActivity implements TabHost.OnTabChangeListener {
	private ProgressBar progressBar;
	private TabHost tabHost;
	private InstancesTab instancesTab;
	private AmiListView amiTab;
	private SecurityGroupListManager groupsTab;
	private KeyListView keysTab;
	private LoadBalancerListView balancersTab;
	private SettingsTab settingsTab;

	/**
	 * Static so helper classes share it; it is replaced on every loadCurrentAccount and stays null
	 * until an account has loaded, which onPrepareOptionsMenu uses to show no items.
	 */
	public static DatabaseManager databaseManager;
	private DatabaseSettingsManager settingsManager;

	private ScrollView instancesList;
	private ScrollView amiList;
	private ScrollView groupsList;
	private ScrollView keysList;
	private ScrollView balancersList;
	private ScrollView settingsList;
	
	/**
	 * Passed to getInstancesSortedBy and matched against the five spinner labels in the sort
	 * dialog; the empty default matches no label, so the dialog preselects index 0.
	 */
	public static String sortBy = "";
	
	/**
	 * Holds the account name last loaded by loadCurrentAccount; it is empty until then.
	 */
	public static String currentAccount = "";
	
	/**
	 * Both clients are rebuilt from clientFactory in onCreate and again in loadCurrentAccount, so
	 * they always match the credentials of the account loaded last.
	 */
	public static Ec2Client ec2Client;
	public static ElbClient elbClient;
	private AWSService awsService;
	
	private MenuItem startMenuItem;
	private MenuItem stopMenuItem;
	private MenuItem rebootMenuItem;
	private MenuItem terminateMenuItem;
	
    /**
     * Built while the activity is constructed on the main thread, so work posted through it, such
     * as the refresh in postUpdateTabs, runs on the UI thread.
     */
    private Handler handler = new Handler();
    
    private InstanceControl instanceControl = new InstanceControl();
    private AMImageControl amiImageControl = new AMImageControl();
    private SecurityGroupsControl securityGroupsControl = new SecurityGroupsControl();
    private KeyPairsControl keyPairsControl = new KeyPairsControl();
    private LoadBalancersControl loadBalancersControl = new LoadBalancersControl();
    
    /**
     * Holds the access and secret key set in onCreate or loadCurrentAccount, and supplies
     * ec2Client and elbClient.
     */
    public static AwsClientHolder clientFactory;

    /**
     * Set only after bindService returns without an exception, so onDestroy unbinds only a
     * connection that was actually bound.
     */
    private boolean serviceBound = false;
    
    /**
     * startOrBindService replaces this with an AwsServiceConnection2 when it has to start the
     * service rather than bind to it.
     */
    private ServiceConnection serviceConnection = new AwsServiceConnection(this);
    /**
     * Registered in onCreate for the two refresh start and stop actions, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver refreshReceiver = new RefreshStateReceiver(this);

    // -------------------------------------------------------------------------
    // Static accessors used by helper classes
    // -------------------------------------------------------------------------

    public static void postUpdateTabs(AWSAndroid inst) {
        // Lets code off the UI thread ask for a redraw of all tabs; the runnable runs on the main
        // thread through handler.
        inst.handler.post(new RefreshAllTabsRunnable(inst));
    }

    /**
     * Lets the service connection store the bound service on this activity.
     */
    public static void setAwsService(AWSAndroid inst, AWSService svc) {
        inst.awsService = svc;
    }

    /**
     * Deletes depth first, so every child is gone before its directory, because File.delete fails
     * on a non-empty directory. It stops and returns false at the first child that cannot be
     * deleted, and otherwise returns the result of deleting dir itself.
     */
    private boolean deleteRecursively(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean deleted = deleteRecursively(new File(dir, children[i]));
                if (!deleted) {
                    return false;
                }
            }
        }
        // Reached for plain files too: the isDirectory check fails, so the file is deleted
        // directly.
        return dir.delete();
    }

    public static ProgressBar getProgressBar(AWSAndroid inst) {
        return inst.progressBar;
    }

    public static AWSService getAwsService(AWSAndroid inst) {
        return inst.awsService;
    }

    public static InstancesTab getInstancesTab(AWSAndroid inst) {
        return inst.instancesTab;
    }

    /**
     * Asks Android to stop the service and, one second later, runs a StopServiceTimerTask for this
     * activity; nothing happens if AWSService reports not started.
     */
    private void stopBackgroundService() {
        if(AWSService.isStarted()) {
            Intent svcIntent = new Intent(this, AWSService.class);
            stopService(svcIntent);
            Timer timer = new Timer();
            // The 1000 ms delay gives the service time to stop before the timer task runs.
            timer.schedule(new StopServiceTimerTask(this), 1000);
            Log.e("aws", "stop serv");
        }
    }

    public static AmiListView getAmiTab(AWSAndroid inst) {
        return inst.amiTab;
    }

    /**
     * If the service is running, stops it and hands the rest to a ResetAndExitTimerTask after one
     * second. Otherwise it wipes the app's local data and closes the activity.
     */
    private void resetAndExit() {
        if(AWSService.isStarted() == true) {
            Intent svcIntent = new Intent(this, AWSService.class);
            stopService(svcIntent);
            Timer timer = new Timer();
            // The file wipe in the else branch runs only once the service is no longer started, so
            // the service cannot be holding those files while they are deleted.
            timer.schedule(new ResetAndExitTimerTask(this), 1000);
        } else {
            // The cache directory's parent is the app's private data directory; each top-level
            // entry in it is deleted except the one named "lib".
            File data = getCacheDir();
            File data2 = new File(data.getParent());
            if(data2.exists()) {
                String[] toDelete = data2.list();
                for(String s : toDelete) {
                    // For example, with entries cache, databases, shared_prefs and lib, the first
                    // three are deleted recursively and lib is kept.
                    if(!s.equals("lib")) {
                        File f = new File(data2, s);
                        deleteRecursively(f);
                    }
                }
            }
            // Closes the activity after the data is gone; saved accounts and settings go with it.
            finish();
        }
    }

    public static SecurityGroupListManager getGroupsTab(AWSAndroid inst) {
        return inst.groupsTab;
    }

    public static KeyListView getKeysTab(AWSAndroid inst) {
        return inst.keysTab;
    }

    public static LoadBalancerListView getBalancersTab(AWSAndroid inst) {
        return inst.balancersTab;
    }

    public static SettingsTab getSettingsTab(AWSAndroid inst) {
        return inst.settingsTab;
    }

    public static ScrollView getInstancesList(AWSAndroid inst) {
        return inst.instancesList;
    }

    public static ScrollView getAmiList(AWSAndroid inst) {
        return inst.amiList;
    }

    public static ScrollView getGroupsList(AWSAndroid inst) {
        return inst.groupsList;
    }

    public static ScrollView getKeysList(AWSAndroid inst) {
        return inst.keysList;
    }

    public static ScrollView getBalancersList(AWSAndroid inst) {
        return inst.balancersList;
    }

    public static ScrollView getSettingsList(AWSAndroid inst) {
        return inst.settingsList;
    }

    public static Handler getHandler(AWSAndroid inst) {
        return inst.handler;
    }

    public static InstanceControl getInstanceControl(AWSAndroid inst) {
        return inst.instanceControl;
    }

    public static AMImageControl getAmiImageControl(AWSAndroid inst) {
        return inst.amiImageControl;
    }

    public static SecurityGroupsControl getSecurityGroupsControl(AWSAndroid inst) {
        return inst.securityGroupsControl;
    }

    public static KeyPairsControl getKeyPairsControl(AWSAndroid inst) {
        return inst.keyPairsControl;
    }

    public static LoadBalancersControl getLoadBalancersControl(AWSAndroid inst) {
        return inst.loadBalancersControl;
    }

    /**
     * Gives timer tasks and listeners access to the private stop and reset routines.
     */
    public static void callStopBackgroundService(AWSAndroid inst) {
        inst.stopBackgroundService();
    }

    public static void callResetAndExit(AWSAndroid inst) {
        inst.resetAndExit();
    }

    // -------------------------------------------------------------------------

    public final void refreshAll() {
        // Empties every list except settings before the task runs, so stale rows are never shown
        // beside fresh ones.
        clearAllViews();
        // Code 6 is what a full refresh passes to ServiceActionTask; loadCurrentAccount uses 5 and
        // the per-tab refresh items use 0 to 4.
        new ServiceActionTask(this).execute(6);
    }

    /**
     * With restart false, binds to the service if AWSService reports it started, or starts it if
     * not, then loads the current account. With restart true, it first asks a running service to
     * stop.
     */
    public final void startOrBindService(boolean restart) {
        boolean retry = restart;
        // The loop runs at most once: it either breaks when no restart is asked, returns to retry
        // later, or clears retry and breaks on the next pass.
        do {
            if (!retry) {
                break;
            }
            if (AWSService.isStarted()) {
                stopService(new Intent(this, AWSService.class));
            }
            // The stop request is asynchronous, so the service can still report started; in that
            // case a StartOrBindServiceTask runs after 500 ms and this call returns without
            // binding or loading the account.
            if (AWSService.isStarted()) {
                Timer timer = new Timer();
                timer.schedule(new StartOrBindServiceTask(this), 500);
                return;
            }
            retry = false;
        } while (true);

        // Binding uses BIND_AUTO_CREATE; if bindService throws, serviceBound stays false and the
        // account still loads below.
        if (AWSService.isStarted()) {
            try {
                bindService(new Intent(this, AWSService.class), serviceConnection, BIND_AUTO_CREATE);
                serviceBound = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // A service that was not running is started rather than bound here, and the connection
            // object is swapped for the second connection type.
            startService(new Intent(this, AWSService.class));
            serviceConnection = new AwsServiceConnection2(this);
        }

        // Runs after either branch, so the tabs fill from the local database without waiting for
        // the service to connect.
        loadCurrentAccount();
    }

    /**
     * The settings list is left alone because its view is built once in onCreate and never
     * rebuilt.
     */
    public final void clearAllViews() {
        instancesList.removeAllViews();
        amiList.removeAllViews();
        groupsList.removeAllViews();
        keysList.removeAllViews();
        balancersList.removeAllViews();
    }

    public final void loadCurrentAccount() {
        clearAllViews();
        // Does nothing past the clear when no account name is saved, so the lists stay empty and
        // the tab fields keep their earlier values.
        if (settingsManager.getSettings().accountName != null) {
            // Each account has its own database instance, keyed by account name.
            databaseManager = DatabaseManager.getInstance(this, settingsManager.getSettings().accountName);
            currentAccount = settingsManager.getSettings().accountName;

            Account acct = settingsManager.getAccountByName(currentAccount);
            // Credentials come from the saved account record; a new holder is built each time, so
            // switching accounts never reuses the previous keys.
            clientFactory = new AwsClientHolder();
            clientFactory.setCredentials(acct.accountAccessKey, acct.accountSecretKey);
            ec2Client = clientFactory.getEc2Client();
            elbClient = clientFactory.getElbClient();

            // All five tables empty means nothing is cached for this account yet; only then is a
            // service action task with code 5 started, and only if the service is running.
            if (databaseManager.getAllLoadBalancers().size() == 0 &&
                    databaseManager.getAllSecurityGroups().size() == 0 &&
                    databaseManager.getAllKeyPairs().size() == 0 &&
                    databaseManager.getAllImages().size() == 0 &&
                    databaseManager.getInstancesSortedBy(sortBy).size() == 0) {

                if (AWSService.isRunning()) {
                    new ServiceActionTask(this).execute(5);
                }
            } else if (settingsManager.getAccounts().size() > 0) {
                // With data already cached and at least one account saved, the settings tab is
                // told to show its settings; the string passed names this caller.
                settingsTab.showSettings("AWSAndroid.loadCurrentAccount()");
            }

            // The five tab views are rebuilt on every account load, so each holds the database of
            // the account loaded last.
            instancesTab = new InstancesTab(this, instancesList, databaseManager);
            amiTab = new AmiListView(this, amiList, databaseManager);
            groupsTab = new SecurityGroupListManager(this, groupsList, databaseManager);
            keysTab = new KeyListView(this, keysList, databaseManager);
            balancersTab = new LoadBalancerListView(this, balancersList, databaseManager);

            // Each list is filled only while it has no child views, which skips any list that
            // already has content after the clear above.
            if (instancesList.getChildCount() == 0) instancesTab.populate();
            if (amiList.getChildCount() == 0) amiTab.populate();
            if (groupsList.getChildCount() == 0) groupsTab.refresh();
            if (keysList.getChildCount() == 0) keysTab.populate();
            if (balancersList.getChildCount() == 0) balancersTab.refreshBalancers();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result with no intent is ignored; otherwise the intent must carry
        // the chosen file's path under RESULT_PATH.
        if (data == null || resultCode == RESULT_CANCELED) return;

        // The chosen file is read as a Java properties file whose ACCESS_KEY_ID and SECRET_KEY
        // entries give the new account's credentials.
        String filePath = data.getStringExtra("RESULT_PATH");
        Properties props = new Properties();

        try {
            File keyFile = new File(filePath);
            try (InputStream is = new FileInputStream(keyFile)) {
                props.load(is);
            }

            // A missing key reads as an empty string, so a missing entry and an empty one are both
            // caught by the length check below.
            String accessKey = props.getProperty("ACCESS_KEY_ID", "");
            String secretKey = props.getProperty("SECRET_KEY", "");

            // Either value empty shows the wrong_file alert and imports nothing.
            if (accessKey.length() == 0 || secretKey.length() == 0) {
                new Alert(this, getString(R.string.wrong_file));
                return;
            }

            if (settingsTab != null) {
                String fileName = keyFile.getName();
                int dotIdx = fileName.lastIndexOf(".");
                // The account name is the file name minus its last extension: "prod.properties"
                // gives "prod", "a.b.txt" gives "a.b", and "creds" with no dot stays "creds".
                String accountName = (dotIdx != -1) ? fileName.substring(0, dotIdx) : fileName;
                settingsTab.importAccount(accessKey, secretKey, accountName);
            }
        } catch (FileNotFoundException e) {
            // A missing file and any other read error both end in an alert showing the exception's
            // localized message.
            new Alert(this, e.getLocalizedMessage());
        } catch (IOException e) {
            new Alert(this, e.getLocalizedMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main);
        Resources res = getResources();

        Log.e("aws", "onCreate");

        // Version check logic
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        // The version code seen on the last launch is kept in this activity's private preferences
        // under "v", with 1 when none was stored.
        int prevVersion = prefs.getInt("v", 1);
        Log.e("aws", "old ver: " + prevVersion);

        int currentVersion = prevVersion;
        try {
            // If the package lookup fails, currentVersion stays equal to the stored value, so no
            // upgrade is seen.
            currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            Log.e("aws", "new ver: " + currentVersion);
        } catch (PackageManager.NameNotFoundException e) {
            // keep prevVersion
        }

        // A running service is stopped only after an upgrade; for example, stored 3 and installed
        // 4 stops it, while 4 and 4 does not.
        if (currentVersion > prevVersion && AWSService.isStarted()) {
            stopBackgroundService();
        }

        // The installed version is written back on every launch, so the upgrade check fires once
        // per upgrade.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("v", currentVersion);
        editor.commit();

        // Settings manager
        settingsManager = DatabaseSettingsManager.getInstance(this);

        // Broadcast receiver for refresh state
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.renlatix.refresh.start");
        intentFilter.addAction("com.renlatix.refresh.stop");
        // Registered before any tab exists; onDestroy unregisters it.
        registerReceiver(refreshReceiver, intentFilter);

        // Find views
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        instancesList = (ScrollView) findViewById(R.id.list_ec2);
        amiList = (ScrollView) findViewById(R.id.list_ami);
        groupsList = (ScrollView) findViewById(R.id.list_groups);
        keysList = (ScrollView) findViewById(R.id.list_keys);
        balancersList = (ScrollView) findViewById(R.id.list_balancers);
        settingsList = (ScrollView) findViewById(R.id.list_settings);

        // Settings tab
        settingsTab = new SettingsTab(this, this, settingsManager);
        // The settings view is added to its list here, once, which is why clearAllViews skips
        // settingsList.
        settingsList.addView(settingsTab.createView());

        // Tab host setup
        tabHost = getTabHost();
        tabHost.setOnTabChangedListener(this);

        // Tabs are added in a fixed order, so Settings is index 5, which the catch at the end of
        // onCreate selects; the tags are the strings onPrepareOptionsMenu and onTabChanged compare
        // against.
        tabHost.addTab(tabHost.newTabSpec("Instances")
                .setIndicator("Instances", res.getDrawable(R.drawable.tab_instances))
                .setContent(new InstancesTabFactory(this)));

        tabHost.addTab(tabHost.newTabSpec("AMI")
                .setIndicator("AMI", res.getDrawable(R.drawable.tab_ami))
                .setContent(new AmiTabFactory(this)));

        tabHost.addTab(tabHost.newTabSpec("Groups")
                .setIndicator("Groups", res.getDrawable(R.drawable.tab_groups))
                .setContent(new SecurityGroupsTabFactory(this)));

        tabHost.addTab(tabHost.newTabSpec("Keys")
                .setIndicator("Keys", res.getDrawable(R.drawable.tab_keys))
                .setContent(new KeyPairsTabFactory(this)));

        tabHost.addTab(tabHost.newTabSpec("Balancers")
                .setIndicator("Balancers", res.getDrawable(R.drawable.tab_balancers))
                .setContent(new LoadBalancersTabFactory(this)));

        tabHost.addTab(tabHost.newTabSpec("Settings")
                .setIndicator("Settings", res.getDrawable(R.drawable.tab_settings))
                .setContent(new SettingsTabFactory(this)));

        // Tab widget label styling
        TabWidget tabWidget = (TabWidget) ((LinearLayout) tabHost.getChildAt(0)).getChildAt(0);

        // Each tab indicator gets 10 pixels of bottom padding, and the TextView at child index 1
        // of its RelativeLayout gets 11-unit text and no padding; this relies on the widget's
        // child layout having that shape.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            View tabChild = tabHost.getTabWidget().getChildAt(i);
            tabChild.setPadding(0, 0, 0, 10);
            RelativeLayout rl = (RelativeLayout) tabWidget.getChildAt(i);
            TextView tv = (TextView) (rl.getChildAt(1));
            tv.setTextSize(11.0F);
            tv.setPadding(0, 0, 0, 0);
        }

        // Try to populate from saved credentials
        try {
            // Builds the clients from the account named in the saved settings; any exception from
            // here through startOrBindService is caught below.
            clientFactory = new AwsClientHolder();
            AppSettings appSettings = settingsManager.getSettings();
            Account account = settingsManager.getAccountByName(appSettings.accountName);
            clientFactory.setCredentials(account.accountAccessKey, account.accountSecretKey);
            ec2Client = clientFactory.getEc2Client();
            elbClient = clientFactory.getElbClient();
            // Called with false, so a service that is already running is bound rather than
            // restarted.
            startOrBindService(false);
        } catch (Exception e) {
            e.printStackTrace();
            // When the saved account cannot be loaded, the user lands on the Settings tab.
            tabHost.setCurrentTab(5);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unbinding a connection that is not bound throws, hence the check on the flag.
        if (serviceBound) {
            unbindService(serviceConnection);
            serviceBound = false;
        }
        // Pairs the registerReceiver call in onCreate.
        unregisterReceiver(refreshReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The instance id list is built for every menu item, joined one per line with a trailing
        // newline; ids i-1 and i-2 give "i-1\ni-2\n".
        String selectedInstances = "";
        for (String id : InstancesTab.selectedIds) {
            selectedInstances += id + "\n";
        }

        // Item ids are grouped by hundreds per tab, as onPrepareOptionsMenu adds them: 1xx
        // instances, 2xx images, 3xx groups, 4xx key pairs, 5xx load balancers; 600 resets and
        // exits.
        switch (item.getItemId()) {
            case 101:
                AlertDialog.Builder startBuilder = new AlertDialog.Builder(this);
                startBuilder.setTitle(R.string.start)
                        .setMessage(getString(R.string.start_instances) + "\n\n" + selectedInstances)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new StartInstancesListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelStartDialogListener());
                startBuilder.create().show();
                break;

            case 102:
                AlertDialog.Builder stopBuilder = new AlertDialog.Builder(this);
                stopBuilder.setTitle(R.string.stop)
                        .setMessage(getString(R.string.stop_instances) + "\n\n" + selectedInstances)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new StopInstancesListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelStopDialogListener());
                stopBuilder.create().show();
                break;

            case 103:
                AlertDialog.Builder rebootBuilder = new AlertDialog.Builder(this);
                rebootBuilder.setTitle(R.string.reboot)
                        .setMessage(getString(R.string.reboot_instances) + "\n\n" + selectedInstances)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new RebootInstancesListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelRebootDialogListener());
                rebootBuilder.create().show();
                break;

            case 104:
                AlertDialog.Builder termBuilder = new AlertDialog.Builder(this);
                termBuilder.setTitle(R.string.terminate)
                        .setMessage(getString(R.string.terminate_instances) + "\n\n" + selectedInstances)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new TerminateInstancesListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelTerminateDialogListener());
                termBuilder.create().show();
                break;

            case 107:
                // An image can be created only from exactly one selected instance; any other count
                // makes this item do nothing.
                if (InstancesTab.selectedIds.size() == 1) {
                    new AmiCreateDialog(this, InstancesTab.selectedIds.get(0), amiTab).show();
                }
                break;

            case 105:
                // Each refresh item passes its tab's code to ServiceActionTask: 0 instances, 1
                // images, 2 groups, 3 key pairs, 4 load balancers.
                new ServiceActionTask(this).execute(0);
                break;

            case 106:
                Spinner sortSpinner = new Spinner(this);
                ArrayAdapter<String> sortAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item);
                sortAdapter.add("Instance id");
                sortAdapter.add("Launch time");
                sortAdapter.add("Security group");
                sortAdapter.add("Key");
                sortAdapter.add("Type");
                sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                sortSpinner.setAdapter(sortAdapter);

                // Maps sortBy to its spinner index, which follows the order the labels were added:
                // Instance id 0, Launch time 1, Security group 2, Key 3, Type 4. Any other value,
                // including the empty default, selects 0.
                if (sortBy.equals("Instance id")) {
                    sortSpinner.setSelection(0);
                } else if (sortBy.equals("Security group")) {
                    sortSpinner.setSelection(2);
                } else if (sortBy.equals("Key")) {
                    sortSpinner.setSelection(3);
                } else if (sortBy.equals("Type")) {
                    sortSpinner.setSelection(4);
                } else if (sortBy.equals("Launch time")) {
                    sortSpinner.setSelection(1);
                } else {
                    sortSpinner.setSelection(0);
                }

                // The spinner is passed to the OK listener, which reads the choice from it.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.sort_by)
                        .setView(sortSpinner)
                        .setPositiveButton(R.string.btn_ok, new SortBySelectListener(this, sortSpinner))
                        .setNegativeButton(R.string.btn_cancel, new CancelSelectionDialogListener())
                        .show();
                break;

            case 200:
                // Reads the first selected image id without checking that the list is non-empty.
                new AmiLaunchDialog(this, AmiListView.selectedIds.get(0), databaseManager, instancesTab).show();
                break;

            case 201:
                String selectedImages = "";
                for (String id : AmiListView.selectedIds) {
                    selectedImages += id + "\n";
                }
                AlertDialog.Builder deregBuilder = new AlertDialog.Builder(this);
                deregBuilder.setTitle(R.string.de_register)
                        .setMessage(getString(R.string.deregister_images) + "\n\n" + selectedImages)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DeleteSelectedListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelDeleteDialogListener());
                deregBuilder.create().show();
                break;

            case 202:
                new ServiceActionTask(this).execute(1);
                break;

            case 300:
                new CreateSecurityGroupDialog(this, groupsTab).show();
                break;

            case 301:
                String selectedGroups = "";
                for (String name : SecurityGroupListManager.groupNames) {
                    selectedGroups += name + "\n";
                }
                AlertDialog.Builder delGroupBuilder = new AlertDialog.Builder(this);
                delGroupBuilder.setTitle(R.string.delete_security_group_title)
                        .setMessage(getString(R.string.delete_security_group) + "\n\n" + selectedGroups)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DeleteSelectedGroupListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelGroupDeleteDialogListener());
                delGroupBuilder.create().show();
                break;

            case 302:
                // The rule is added to the first selected group; onPrepareOptionsMenu shows this
                // item only when exactly one group is selected.
                new AddRuleDialog(this, SecurityGroupListManager.groupNames.get(0), groupsTab, databaseManager).show();
                break;

            case 303:
                new ServiceActionTask(this).execute(2);
                break;

            case 400:
                EditText keyNameInput = new EditText(this);
                // The EditText is passed to the OK listener, which reads the key pair name from
                // it.
                new AlertDialog.Builder(this)
                        .setTitle(R.string.key_pair_name)
                        .setView(keyNameInput)
                        .setPositiveButton(R.string.btn_ok, new CreateKeyPairListener(this, keyNameInput))
                        .setNegativeButton(R.string.btn_cancel, new NoOpDialogListener())
                        .show();
                break;

            case 401:
                String selectedKeyPairs = "";
                for (String kp : KeyListView.selectedIds) {
                    selectedKeyPairs += kp + "\n";
                }
                AlertDialog.Builder delKeyBuilder = new AlertDialog.Builder(this);
                delKeyBuilder.setTitle(R.string.delete)
                        .setMessage(getString(R.string.delete_key_pair) + "\n\n" + selectedKeyPairs)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new ConfirmDeleteListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelConfirmDeleteDialogListener());
                delKeyBuilder.create().show();
                break;

            case 402:
                new ServiceActionTask(this).execute(3);
                break;

            case 500:
                new CreateLoadBalancerDialog(this, balancersTab).show();
                break;

            case 501:
                String selectedBalancers = "";
                for (String name : LoadBalancerListView.selectedNames) {
                    selectedBalancers += name + "\n";
                }
                AlertDialog.Builder delBalancerBuilder = new AlertDialog.Builder(this);
                delBalancerBuilder.setTitle(R.string.delete)
                        .setMessage(getString(R.string.delete_load_balancer) + "\n\n" + selectedBalancers)
                        .setCancelable(false)
                        .setPositiveButton(R.string.btn_ok, new DeleteSelectedBalancersListener(this))
                        .setNegativeButton(R.string.btn_cancel, new CancelBalancerDeleteDialogListener());
                delBalancerBuilder.create().show();
                break;

            case 502:
                new ServiceActionTask(this).execute(4);
                break;

            case 600:
                // Same path as resetAndExit above: it stops the service first if needed, then
                // wipes local data and finishes.
                resetAndExit();
                break;
        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu is rebuilt from scratch each time it opens, so its items always follow the
        // current tab and selection.
        menu.clear();
        // Until an account has loaded, no tab shows any menu items.
        if (databaseManager == null) {
            // no account yet: nothing to act on
            return true;
        }

        // Compared with the tab tags given in onCreate.
        String tabTag = getTabHost().getCurrentTabTag();
        if (tabTag.equals("AMI")) {
            MenuItem launchItem = menu.add(0, 200, 0, R.string.launch);
            MenuItem deleteItem = menu.add(0, 201, 0, R.string.remove);
            menu.add(0, 202, 0, R.string.refresh);

            // The delete item shows only while at least one image is selected, and the launch item
            // stays hidden.
            launchItem.setVisible(false);
            if (AmiListView.selectedIds.size() > 0) {
                deleteItem.setVisible(true);
            } else {
                deleteItem.setVisible(false);
            }

        } else if (tabTag.equals("Instances")) {
            startMenuItem = menu.add(0, 101, 0, R.string.start);
            stopMenuItem = menu.add(0, 102, 0, R.string.stop);
            rebootMenuItem = menu.add(0, 103, 0, R.string.reboot);
            terminateMenuItem = menu.add(0, 104, 0, R.string.terminate);
            menu.add(0, 105, 0, R.string.refresh);
            menu.add(0, 106, 0, R.string.sort_by);
            MenuItem createAmiItem = menu.add(0, 107, 0, "Create AMI");

            // Start, stop and reboot show only with a selection; terminate and create image stay
            // hidden in both branches.
            if (InstancesTab.selectedIds.size() > 0) {
                startMenuItem.setVisible(true);
                stopMenuItem.setVisible(true);
                rebootMenuItem.setVisible(true);
                terminateMenuItem.setVisible(false);
                createAmiItem.setVisible(false);
            } else {
                startMenuItem.setVisible(false);
                stopMenuItem.setVisible(false);
                rebootMenuItem.setVisible(false);
                terminateMenuItem.setVisible(false);
                createAmiItem.setVisible(false);
            }

            // One terminated instance among the selection hides every instance action, overriding
            // the check above.
            if (databaseManager.containsTerminatedInstance(InstancesTab.selectedIds)) {
                startMenuItem.setVisible(false);
                stopMenuItem.setVisible(false);
                rebootMenuItem.setVisible(false);
                terminateMenuItem.setVisible(false);
                createAmiItem.setVisible(false);
            }
        } else if (tabTag.equals("Groups")) {
            MenuItem createGroupItem = menu.add(0, 300, 0, R.string.create);
            MenuItem deleteGroupItem = menu.add(0, 301, 0, R.string.delete);
            MenuItem addRuleItem = menu.add(0, 302, 0, R.string.add_rule);
            menu.add(0, 303, 0, R.string.refresh);

            createGroupItem.setVisible(false);
            // Delete needs at least one selected group, while adding a rule needs exactly one,
            // matching the single group read by item 302.
            if (SecurityGroupListManager.groupNames.size() > 0) {
                deleteGroupItem.setVisible(true);
            } else {
                deleteGroupItem.setVisible(false);
            }

            if (SecurityGroupListManager.groupNames.size() == 1) {
                addRuleItem.setVisible(true);
            } else {
                addRuleItem.setVisible(false);
            }
        } else if (tabTag.equals("Keys")) {
            MenuItem createKeyItem = menu.add(0, 400, 0, R.string.create);
            MenuItem deleteKeyItem = menu.add(0, 401, 0, R.string.delete);

            createKeyItem.setVisible(false);
            if (KeyListView.selectedIds.size() > 0) {
                deleteKeyItem.setVisible(true);
            } else {
                deleteKeyItem.setVisible(false);
            }

            menu.add(0, 402, 0, R.string.refresh);

        } else if (tabTag.equals("Balancers")) {
            MenuItem createBalancerItem = menu.add(0, 500, 0, R.string.create);
            MenuItem deleteBalancerItem = menu.add(0, 501, 0, R.string.delete);
            menu.add(0, 502, 0, R.string.refresh);

            // Delete shows only while at least one load balancer is selected; create stays hidden.
            if (LoadBalancerListView.selectedNames.size() > 0) {
                deleteBalancerItem.setVisible(true);
            } else {
                deleteBalancerItem.setVisible(false);
            }

            createBalancerItem.setVisible(false);

        } else {
            // Settings and any other tab: no menu items
            return true;
        }

        // Reached only for the five data tabs; Settings and any unknown tag return true earlier
        // with an empty menu.
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onTabChanged(String tabId) {
        // Only the Instances, AMI and Settings lists are set visible here; the other tabs are left
        // as they are.
        if (tabId.equals("Instances")) {
            instancesList.setVisibility(View.VISIBLE);
        } else if (tabId.equals("AMI")) {
            amiList.setVisibility(View.VISIBLE);
        } else if (tabId.equals("Settings")) {
            settingsList.setVisibility(View.VISIBLE);
        }
    }
}
