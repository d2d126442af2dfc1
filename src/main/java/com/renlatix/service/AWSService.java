/*
 * Runs as a long-lived Android background service that keeps per-account local databases in step
 * with the account's EC2 instances, images, security groups, key pairs, load balancers and
 * regions, and posts status-bar notifications when entries appear, disappear or change. onCreate
 * opens each stored account's database, posts a persistent notification and schedules a repeating
 * AccountRefreshTask whose period comes from the settings. Each sync method fetches a remote list
 * through a private fetch helper that returns null on any failure. It then updates or inserts
 * every row with one shared syncTime stamp and deletes the ids the database reports as stale for
 * that stamp. The static syncing flag makes syncAll and refreshAll retry after 100 ms instead of
 * running, and the static accessors expose the live instance and its flags.
 */
package com.renlatix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.format.DateUtils;
import android.util.Log;

import com.renlatix.AWSAndroid;
import com.renlatix.R;
import com.renlatix.db.DatabaseManager;
import com.renlatix.db.DatabaseSettingsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import unnamed.DescribeSecurityGroupsRequest;
import unnamed.DescribeSecurityGroupsResponse;
import unnamed.Filter;
import unnamed.GroupIdentifier;
import unnamed.Image;
import unnamed.Instance;
import unnamed.IpPermission;
import unnamed.KeyPairInfo;
import unnamed.Region;
import unnamed.Ec2Client;
import unnamed.AvailabilityZone;
import unnamed.DeviceMapping;
import unnamed.DescribeAvailabilityZonesRequest;
import unnamed.DescribeImagesRequest;
import unnamed.DescribeImagesResponse;
import unnamed.DescribeInstancesRequest;
import unnamed.DescribeKeyPairsRequest;
import unnamed.DescribeKeyPairsResponse;
import unnamed.DescribeRegionsRequest;
import unnamed.DescribeAvailabilityZonesRequestMarshaller;
import unnamed.AvailabilityZoneResponseUnmarshaller;
import unnamed.DescribeInstancesRequestMarshaller;
import unnamed.InstancesResponseUnmarshaller;
import unnamed.DescribeKeyPairsRequestMarshaller;
import unnamed.KeyPairsResponseUnmarshaller;
import unnamed.DescribeRegionsRequestMarshaller;
import unnamed.RegionsResponseUnmarshaller;
import unnamed.DescribeSecurityGroupsRequestMarshaller;
import unnamed.SecurityGroupsResponseUnmarshaller;
import unnamed.Reservation;
import unnamed.SecurityGroup;
import unnamed.Tag;
import unnamed.DescribeInstanceHealthRequest;
import unnamed.InstanceHealthResponse;
import unnamed.DescribeLoadBalancersRequest;
import unnamed.HealthCheck;
import unnamed.InstanceState;
import unnamed.Listener;
import unnamed.ListenerDescription;
import unnamed.LoadBalancerDescription;
import unnamed.ElbClient;
import unnamed.StringUtils;
import unnamed.DescribeLoadBalancersRequestMarshaller;
import unnamed.DescribeLoadBalancersResponseUnmarshaller;
import unnamed.AwsClientHolder;
import unnamed.Account;
import unnamed.LoadBalancer;
import unnamed.QueryRequest;
import unnamed.AccountRefreshTask;
import unnamed.SyncAllTask;
import unnamed.RefreshAllTask;
import unnamed.ServiceBinder;
import unnamed.Request;

/**
 * Android Service whose sync methods are all synchronized on the one service object, so a pass
 * started from a timer thread and one started through the binder run one after the other, never
 * interleaved.
 */
public class AWSService extends Service {

	/**
	 * Set in onCreate and fetched again by both notification helpers; onDestroy cancels every
	 * notification this service posted through it.
	 */
	private NotificationManager notificationManager;
	/**
	 * Incremented after every per-event notification, so each added, removed or changed item gets
	 * its own id and never replaces an earlier one.
	 */
	private int notificationId = 1;
	/**
	 * True from onCreate until onDestroy; isStarted reports it.
	 */
	private static boolean running = false;
	private DatabaseSettingsManager settingsManager;
	/**
	 * The live service, assigned in onCreate and reset to null in onDestroy; isRunning tests it
	 * against null.
	 */
	public static AWSService instance = null;
	/**
	 * Raised while a sync method writes rows and lowered when that method finishes; syncAll and
	 * refreshAll read it to decide between running now and rescheduling.
	 */
	public static boolean syncing = false;
	/**
	 * Drives the periodic AccountRefreshTask and is cancelled in onDestroy so no refresh fires
	 * after the service is gone.
	 */
	private Timer timer;
	/**
	 * Holds the EC2 and ELB clients and an initialized flag; created in onCreate, emptied by
	 * clearClientHolder and handed out by getClientHolder.
	 */
	private AwsClientHolder clientHolder;

	/**
	 * Built once per service object, so every onBind call returns the same binder wrapping this
	 * service.
	 */
	private IBinder binder = new ServiceBinder(this);
	/**
	 * Per-instance flags that start at 1 and are read and written only through the static getters
	 * and setters near the end of the class.
	 */
	private int updateKeyPairs = 1, updateSecurityGroups = 1;

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		// instance and running are set before any other work so that isRunning and isStarted
		// report true as soon as creation begins.
		instance = this;
		AWSService.running = true;
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		CharSequence text = getText(R.string.service_label);
		Notification notification = new Notification(R.drawable.ic_launcher,
				text, System.currentTimeMillis());
		// FLAG_NO_CLEAR keeps the service notification in place when the user clears all
		// notifications.
		notification.flags |= Notification.FLAG_NO_CLEAR;
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, AWSAndroid.class), 0);
		notification.setLatestEventInfo(this, getText(R.string.service_label),
				text, contentIntent);
		// This notification is posted under the string resource id rather than notificationId, so
		// it stays separate from the per-event notifications; cancelAll in onDestroy removes it.
		notificationManager.notify(R.string.service_label, notification);

		Log.e("aws", "service started");
		// settingsManager must be set before the timer starts, because every sync method reads the
		// notification and interval settings through it.
		settingsManager = DatabaseSettingsManager.getInstance(this);
		
		// The DatabaseManager returned for each account name is discarded; the calls only make
		// sure every account's database is opened or created before the first refresh.
		List<Account> accounts = settingsManager.getAccounts();
		Iterator i = accounts.iterator();
		while(i.hasNext()) {
			String accountName = ((Account)i.next()).accountName;
			DatabaseManager.getInstance(this, accountName);
		}
		
		clientHolder = new AwsClientHolder();

		// refresh interval is stored in minutes
		long delay = Integer.parseInt(settingsManager.getSettings().timeInterval) * DateUtils.MINUTE_IN_MILLIS;

		// For example, a stored timeInterval of "15" gives 15 × 60000 = 900000 ms between runs. A
		// non-numeric value makes parseInt throw NumberFormatException, and a value of 0 gives a
		// period that Timer.schedule rejects with IllegalArgumentException. The first run uses an
		// initial delay of 0, so it fires on the timer thread as soon as scheduling is done.
		timer = new Timer();
		timer.schedule(new AccountRefreshTask(this), 0, delay);
	}

	@Override
	public void onStart(Intent intent, int startId) {
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service after it is killed; the intent,
		// which can then be null, is never read here.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// The null checks cover a service torn down before onCreate set these fields.
		Log.e("aws", "service stopped");

		if (timer != null){
			timer.cancel();
		}

		if (notificationManager != null){
			notificationManager.cancelAll();
		}

		// Dropping the clients together with the static reset below leaves nothing from this
		// instance behind for a service that is created later.
		clearClientHolder();

		AWSService.instance = null;
		AWSService.running = false;
		// Resetting syncing means a new service instance can sync at once, even if a pass was
		// still in progress when this one was destroyed.
		AWSService.syncing = false;
	}

	/**
	 * Clears both clients and sets initialized to false, so any code that checks the flag sees the
	 * holder as empty and needing new clients.
	 */
	private void clearClientHolder() {
		clientHolder.ec2Client = null;
		clientHolder.elbClient = null;
		clientHolder.initialized = false;
	}

	/**
	 * Upserts every fetched instance into the account's table, notifies about new, removed and
	 * state-changed instances when showNotif is "1", and then deletes stale rows. isEmpty is
	 * captured before any insert, so the first fill of an empty table posts no "Instance added"
	 * notifications.
	 */
	public final synchronized void syncInstances(Ec2Client ec2Client, String accountName) {
		DatabaseManager dbManager = DatabaseManager.getInstance(this, accountName);

		int notification = Integer.parseInt(settingsManager.getSettings().showNotif);

		List<Instance> instances = null;
		boolean isEmpty;
		try {
			instances = fetchInstances(ec2Client);
			isEmpty = dbManager.isInstancesEmpty();
		} catch (Exception e) {
			// fetchInstances already turns its own errors into null, so this catch mainly covers
			// isInstancesEmpty failing; in either case the table and the syncing flag are left
			// unchanged.
			return;
		}

		// A null list means the fetch failed, and existing rows are kept as they are rather than
		// being treated as stale.
		if (instances != null) {
			AWSService.syncing = true;
			// One timestamp is shared by the whole pass, so every row touched here carries the
			// same value that getStaleInstanceIds is given below.
			long syncTime = System.currentTimeMillis();
			for (int i = 0; i < instances.size(); i++) {
				Instance instance = instances.get(i);
				List<GroupIdentifier> groups = instance.getSecurityGroups();
				String securityGroups = "";			
				// Group names are joined with ", " and the trailing separator is cut off when the
				// row is written. For example, web and db give "web, db, " (9 characters), cut to
				// "web, db". An empty list gives "", and Math.max keeps the end index at 0.
				for(int j = 0; j < groups.size(); j++){
					securityGroups += groups.get(j).groupName + ", ";
				}
				final String lifecycle;
				// Any non-null instanceLifecycle value is stored as "spot", and a null value is
				// stored as "normal".
				if( instance.instanceLifecycle == null ) {
					lifecycle = "normal";
				}
				else {
					lifecycle = "spot";
				}	
				String instanceId = instance.instanceId;
				
				String name = "";
				List<Tag> tagList = instance.getTags();
				// Every tag whose key is "Name" is visited, so if several are present the last
				// one's value is kept.
				for (Tag tag: tagList) {
					if (tag.key.equals("Name"))
						name = tag.value;
				}
				String stateCode = instance.state.code.toString();
				// The old state code is read before updateInstance overwrites it, so it still
				// holds the value from the previous pass.
				String oldState = dbManager.getInstanceDetails(instanceId).stateCode;
				int result = dbManager.updateInstance(instance.instanceId,
						instance.state.code.toString(),
						instance.state.name,
						instance.placement.availabilityZone,
						instance.instanceType,
						securityGroups.substring(0,
								Math.max(0, securityGroups.length() - 2)),
								instance.imageId,
								lifecycle,
								instance.monitoring.state,
								instance.keyName,
								instance.publicDnsName,
								instance.privateDnsName,
								String.valueOf(instance.launchTime.getTime()),
								String.valueOf(syncTime),
								name
								);
				// An update result of 0 means no row had this id, so the instance is inserted. A
				// result of 1 means an existing row changed, and a notification is posted only
				// when its state code differs from the stored one.
				if (result == 0) {
					dbManager.insertInstance(instance.instanceId,
							instance.state.code.toString(),
							instance.state.name,
							instance.placement.availabilityZone,
							instance.instanceType,
							securityGroups.substring(0,
									Math.max(0, securityGroups.length() - 2)),
									instance.imageId,
									lifecycle,
									instance.monitoring.state,
									instance.keyName,
									instance.publicDnsName,
									instance.privateDnsName,
									String.valueOf(instance.launchTime.getTime()),
									String.valueOf(syncTime),
									name
									);
					if(!isEmpty) {
						if(notification == 1) {
							showIdNotification("", instanceId, "Instance added", accountName);
						}
					}
				}
				else if(result == 1) {
					if(!oldState.equals(stateCode) && (notification == 1)) {
						showNotification("Instance", instanceId, instance.state.name, accountName);
					}
				}
			}
			// Each id returned for this syncTime is announced, if notifications are on, and then
			// deleted.
			List<String> instancesToDelete = dbManager.getStaleInstanceIds(syncTime);
			for(String temp : instancesToDelete) {
				if(notification == 1) {
					showIdNotification("", temp, "Instance removed", accountName);
				}
				dbManager.deleteInstance(temp);
			}
			AWSService.syncing = false;
		}
	}

	/**
	 * Runs the five table syncs in this order and then refreshes the region list from EC2. Each
	 * sync method lowers syncing when it finishes, so the flag checked here reflects the state at
	 * entry only.
	 */
	public final synchronized void syncAll(DatabaseManager dbManager, Ec2Client ec2Client, ElbClient elbClient, String accountName) {
		if (!syncing) {
			syncInstances(ec2Client, accountName);
			syncImages(ec2Client, accountName);
			syncSecurityGroups(ec2Client, accountName);
			syncKeyPairs(ec2Client, accountName);
			syncLoadBalancers(elbClient, accountName);
			saveRegions(dbManager, ec2Client);
		} else {
			// another sync is running; try again shortly
			Timer collectTimer = new Timer();
			// The one-shot SyncAllTask carries the same arguments, so after 100 ms it repeats this
			// check and either runs or defers again, on a new Timer each time.
			collectTimer.schedule(new SyncAllTask(this, dbManager, ec2Client, elbClient, accountName), 100);
		}
	}

	/**
	 * Upserts load balancers, replaces each balancer's member-instance rows, and deletes stale
	 * balancers. When showNotif is "1", an existing balancer triggers a notification only when its
	 * "in service of total" summary changes.
	 */
	public final synchronized void syncLoadBalancers(ElbClient elbClient, String accountName) {
		DatabaseManager dbManager = DatabaseManager.getInstance(this, accountName);
		int notification = Integer.parseInt(settingsManager.getSettings().showNotif);

		List<LoadBalancer> loadBalancers = null;
		boolean isEmpty;
		try {
			loadBalancers = fetchLoadBalancers(elbClient);
			isEmpty = dbManager.isLoadBalancersEmpty();
		} catch (Exception e) {
			return;
		}

		if (loadBalancers != null) {
			AWSService.syncing = true;
			long syncTime = System.currentTimeMillis();
			for (LoadBalancer loadBalancer : loadBalancers) {

				List<String> instances = loadBalancer.instances;
				List<String> states = loadBalancer.states;
				String oldInfo = dbManager.getLoadBalancerInstanceSummary(loadBalancer.name);
				// With 2 of 3 instances in service this gives "2 of 3", which is compared with the
				// summary stored by the previous pass.
				String newInfo = loadBalancer.inServiceCount + " of " + loadBalancer.instanceCount;
				int result = dbManager.updateLoadBalancer(
						loadBalancer.name,
						loadBalancer.dnsName,
						loadBalancer.ports,
						loadBalancer.zones,
						loadBalancer.target,
						loadBalancer.timeout,
						loadBalancer.interval,
						loadBalancer.instanceCount,
						loadBalancer.inServiceCount,
						String.valueOf(syncTime));
				if (result == 0) {
					dbManager.insertLoadBalancer(
							loadBalancer.name,
							loadBalancer.dnsName,
							loadBalancer.ports,
							loadBalancer.zones,
							loadBalancer.target,
							loadBalancer.timeout,
							loadBalancer.interval,
							loadBalancer.instanceCount,
							loadBalancer.inServiceCount,
							String.valueOf(syncTime));
					if(!isEmpty) {
						if(notification == 1){
							showIdNotification("", loadBalancer.name, "Load balancer added", accountName);
						}
					}
				}
				else if(result == 1) {
					if((notification == 1) && !oldInfo.equals(newInfo)) {
						showNotification("Load balancer", loadBalancer.name, newInfo, accountName);
					}
				}
				// Member rows are rebuilt for new and existing balancers alike. The instances and
				// states lists are filled in the same loop in fetchLoadBalancers, so index i pairs
				// an instance id with its health state.
				dbManager.deleteLoadBalancerInstances(loadBalancer.name);
				for (int i = 0; i < instances.size(); i++) {
					dbManager.insertLoadBalancerInstance(loadBalancer.name, instances.get(i), states.get(i));
				}
			}
			List<String> loadBalancersToDelete = dbManager.getStaleLoadBalancerNames(syncTime);
			for(String temp : loadBalancersToDelete) {
				if(notification == 1) {
					showIdNotification("", temp, "Load Balancer removed", accountName);
				}
				dbManager.deleteLoadBalancer(temp);
			}

			AWSService.syncing = false;
		}
	}

	/**
	 * Upserts the account's images, stores the total block-device size for each, notifies about
	 * additions, removals and name changes, and deletes stale rows.
	 */
	public final synchronized void syncImages(Ec2Client ec2Client, String accountName) {
		DatabaseManager dbManager = DatabaseManager.getInstance(this, accountName);
		int notification = Integer.parseInt(settingsManager.getSettings().showNotif);

		List<Image> images = null;
		boolean isEmpty;
		try {
			images = fetchImages(ec2Client);
			isEmpty = dbManager.isImagesEmpty();
		} catch (Exception e) {
			return;
		}

		if (images != null) {
			AWSService.syncing = true;
			long syncTime = System.currentTimeMillis();
			for (int i = 0; i < images.size(); i++) {
				Image image = images.get(i);
				int totalSize = 0;
				List<DeviceMapping> imageBlockDevices = image.getBlockDeviceMappings();
				Iterator blockDeviceIter = imageBlockDevices.iterator();
				// Only mappings with an ebs part add to the total, so devices without one count as
				// 0. For example, EBS volumes of 8 and 100 are stored as "108".
				while (blockDeviceIter.hasNext()) {
					DeviceMapping blockDevice = (DeviceMapping) blockDeviceIter.next();
					if (blockDevice.ebs != null) {
						totalSize += blockDevice.ebs.volumeSize;
					}
				}
				String imageId = image.imageId;
				String name = image.name;
				// The stored name is read before updateImage overwrites it, so a changed name can
				// be detected when result is 1.
				String oldName = dbManager.getImageDetails(imageId).imageName;
				int result = dbManager.updateImage(
						image.imageId,
						image.state,
						image.name,
						image.platform,
						image.description,
						String.valueOf(totalSize),
						image.imageLocation,
						String.valueOf(syncTime));
				if(result == 0) { 
					dbManager.insertImage(
							image.imageId,
							image.state,
							image.name,
							image.platform,
							image.description,
							String.valueOf(totalSize),
							image.imageLocation,
							String.valueOf(syncTime));
					if(!isEmpty) {
						if(notification == 1) {
							showIdNotification("", imageId, "AMI added", accountName);
						}
					}					
				}
				else if(result == 1) {
					if((notification == 1) && !oldName.equals(name)) {
						showNotification("AMI", imageId, name, accountName);
					}
				}
			}
			List<String> imagesToDelete = dbManager.getStaleImageIds(syncTime);
			for(String temp : imagesToDelete) {
				if(notification == 1) {
					showIdNotification("", temp, "AMI removed", accountName);
				}
				dbManager.deleteImage(temp);
			}
			AWSService.syncing = false;
		}
	}

	/**
	 * Empties every resource table for the account and then runs the same five syncs as syncAll;
	 * regions are left untouched. Because each table is empty when its sync reads isEmpty,
	 * re-inserted rows post no "added" notifications. A fetch that fails leaves its table empty
	 * until a later pass succeeds.
	 */
	public final synchronized void refreshAll(DatabaseManager dbManager, Ec2Client ec2Client, ElbClient elbClient, String accountName) {
		if (!syncing) {
			dbManager.clearInstances();
			dbManager.clearImages();
			dbManager.clearSecurityGroups();
			dbManager.clearSecurityGroupRules();
			dbManager.clearKeyPairs();
			dbManager.clearLoadBalancers();
			dbManager.clearLoadBalancerInstances();
			syncInstances(ec2Client, accountName);
			syncImages(ec2Client, accountName);
			syncSecurityGroups(ec2Client, accountName);
			syncKeyPairs(ec2Client, accountName);
			syncLoadBalancers(elbClient, accountName);
		} else {
			// another sync is running; try again shortly
			Timer cleanupTimer = new Timer();
			// The deferral works as in syncAll: a one-shot RefreshAllTask on a new Timer re-checks
			// syncing after 100 ms.
			cleanupTimer.schedule(new RefreshAllTask(this, dbManager, ec2Client, elbClient, accountName), 100);
		}
	}

	/**
	 * Upserts security groups by id, rebuilds their rule rows and deletes stale groups. Existing
	 * groups get no change notification, and only additions and removals are announced.
	 */
	public final synchronized void syncSecurityGroups(Ec2Client ec2Client, String accountName) {
		DatabaseManager dbManager = DatabaseManager.getInstance(this, accountName);
		int notification = Integer.parseInt(settingsManager.getSettings().showNotif);

		List<SecurityGroup> securityGroups = null;
		boolean isEmpty;
		try {
			securityGroups = fetchSecurityGroups(ec2Client);
			isEmpty = dbManager.isSecurityGroupsEmpty();
		} catch (Exception e) {
			return;
		}

		if (securityGroups != null) {
			AWSService.syncing = true;
			long syncTime = System.currentTimeMillis();
			for (int i = 0; i < securityGroups.size(); i++) {
				SecurityGroup group = securityGroups.get(i);
				String groupId = group.groupId;
				String name = group.groupName;

				int result = dbManager.updateSecurityGroup(
						group.groupId,
						group.groupName,
						group.description,
						String.valueOf(syncTime));
				if(result == 0) {
					dbManager.insertSecurityGroup(group.groupId,
							group.groupName,
							group.description,
							String.valueOf(syncTime));
					if(!isEmpty) {
						if(notification == 1) {
							showIdNotification("", groupId, "Security group added", accountName);
						}
					}
				}
				// Rule rows are keyed by group name, not id, and are all deleted and rewritten on
				// each pass for every fetched group.
				dbManager.deleteSecurityGroupRules(name);
				List<IpPermission> permissions = group.getIpPermissions();
				Iterator permissionIter = permissions.iterator();
				while (permissionIter.hasNext()) {
					IpPermission permission = (IpPermission) permissionIter.next();
					String protocol = permission.ipProtocol;
					Integer fromPort = permission.fromPort;
					Integer toPort = permission.toPort;
					String portRange;
					// A null fromPort stores an empty range. Different ports give "from-to", for
					// example 1024 and 2048 give "1024-2048", and equal ports give a single number
					// such as "22".
					if (fromPort == null) {
						portRange = "";
					} else if (!fromPort.equals(toPort)) {
						portRange = fromPort + "-" + toPort;
					} else {
						portRange = "" + fromPort;
					}
					List<String> ipRanges = permission.getIpRanges();
					// One rule row is written per CIDR range, so a permission with no IP ranges
					// adds no row.
					for (int d = 0; d < ipRanges.size(); d++) {
						String ipRange = ipRanges.get(d);
						dbManager.insertSecurityGroupRule(name, protocol, portRange, ipRange);
					}
				}
			}
			List<String> securityGroupsToDelete = dbManager.getStaleSecurityGroupIds(syncTime);
			for(String temp : securityGroupsToDelete) {
				if(notification == 1) {
					showIdNotification("", temp, "Security group removed", accountName);
				}
				dbManager.deleteSecurityGroup(temp);
			}
			AWSService.syncing = false;
		}
	}

	/**
	 * Upserts key pairs by name with their fingerprints. Only additions and removals are
	 * announced, so a changed fingerprint is updated without a notification.
	 */
	public final synchronized void syncKeyPairs(Ec2Client ec2Client, String accountName) {
		DatabaseManager dbManager = DatabaseManager.getInstance(this, accountName);
		int notification = Integer.parseInt(settingsManager.getSettings().showNotif);
		List<KeyPairInfo> keyPairs = null;
		boolean isEmpty;
		try {
			keyPairs = fetchKeyPairs(ec2Client);
			isEmpty = dbManager.isKeyPairsEmpty();
		} catch (Exception e) {
			return;
		}

		if (keyPairs != null) {
			AWSService.syncing = true;
			long syncTime = System.currentTimeMillis();
			for (int i = 0; i < keyPairs.size(); i++) {
				KeyPairInfo keyPair = keyPairs.get(i);
				String name = keyPair.keyName;
				String fingerprint = keyPair.keyFingerprint;
				int result = dbManager.updateKeyPair(name,
						fingerprint,
						String.valueOf(syncTime));
				if(result == 0) {
					dbManager.insertKeyPair(name,
							fingerprint,
							String.valueOf(syncTime));
					if(!isEmpty) {
						if(notification == 1) {
							showIdNotification("", name, "Key Pair added", accountName);
						}
					}
				}
			}
			List<String> keyPairsToDelete = dbManager.getStaleKeyPairNames(syncTime);
			for(String temp : keyPairsToDelete) {
				if(notification == 1) {
					showIdNotification("", temp, "KeyPair removed", accountName);
				}
				dbManager.deleteKeyPair(temp);
			}
			AWSService.syncing = false;
		}
	}

	/**
	 * Builds a DescribeRegions query by hand, then replaces the stored regions with the result and
	 * attaches a display label to each. Any exception during the request is swallowed and leaves
	 * regions null.
	 */
	private static void saveRegions(DatabaseManager dbManager, Ec2Client ec2Client) {
		List<Region> regions = null;
		try {
			DescribeRegionsRequest describeRequest = new DescribeRegionsRequest();
			new DescribeRegionsRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonEC2");
			request.addParameter("Action", "DescribeRegions");
			request.addParameter("Version", "2012-04-01");
			List regionNames = describeRequest.getRegionNames();
			// Indexes start at 1 and still advance past null entries, so names [a, null, c] become
			// RegionName.1=a and RegionName.3=c, keeping each parameter's number equal to its list
			// position.
			int memberIndex = 1;
			Iterator iter = regionNames.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("RegionName." + memberIndex, StringUtils
							.toText(member));
				}
				memberIndex++;
			}
			List filters = describeRequest.getFilters();
			memberIndex = 1;
			iter = filters.iterator();
			while (iter.hasNext()) {
				Filter filter = (Filter) iter.next();
				if (filter != null) {
					if (filter.name != null) {
						request.addParameter("Filter." + memberIndex + ".Name",
								StringUtils.toText(filter.name));
					}
					List values = filter.getValues();
					// Value indexes restart at 1 for each filter, giving parameters such as
					// Filter.2.Name and Filter.2.Value.1.
					int valueIndex = 1;
					Iterator valuesIter = values.iterator();
					while (valuesIter.hasNext()) {
						String value = (String) valuesIter.next();
						if (value != null) {
							request.addParameter("Filter." + memberIndex + ".Value."
									+ valueIndex, StringUtils.toText(value));
						}
						valueIndex++;
					}
				}
				memberIndex++;
			}
			regions = ec2Client
					.invoke(request, new RegionsResponseUnmarshaller())
					.getRegions();
		} catch (Exception e) { }
		// Returning before clearRegions keeps the previously stored regions when the call fails.
		if (regions == null) {
			return;
		}
		dbManager.clearRegions();
		Iterator regionsIter = regions.iterator();
		while (regionsIter.hasNext()) {
			Region region = (Region) regionsIter.next();
			String regionName = region.regionName;
			String endpoint = region.endpoint;
			String country = "";
			// Seven region codes get a readable label; any other code is stored with an empty
			// label.
			if (regionName.equals("us-east-1")) {
				country = "US East (Northern Virginia)";
			} else if (regionName.equals("us-west-2")) {
				country = "US West (Oregon)";
			} else if (regionName.equals("us-west-1")) {
				country = "US West (Northern California)";
			} else if (regionName.equals("eu-west-1")) {
				country = "EU (Ireland)";
			} else if (regionName.equals("ap-southeast-1")) {
				country = "Asia Pacific (Singapore)";
			} else if (regionName.equals("ap-northeast-1")) {
				country = "Asia Pacific (Tokyo)";
			} else if (regionName.equals("sa-east-1")) {
				country = "South America (Sao Paulo)";
			}
			dbManager.insertRegion(regionName, endpoint, country);
		}
	}

	/**
	 * Posts a change notification with "(account) type" as the ticker and title. Load balancers
	 * show "name - 2 of 3", and other types show " Id: <id> <detail>", for example the new state
	 * name or image name.
	 */
	private void showNotification(String type, String id, String detail, String accountName) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.ic_launcher,
				"(" + accountName + ") " + type, System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, AWSAndroid.class), 0);
		if (type.equals("Load balancer")) {
			notification.setLatestEventInfo(this, "(" + accountName + ") " + type,
					id + " - " + detail,	contentIntent);
		}
		else {
			notification.setLatestEventInfo(this, "(" + accountName + ") " + type,
					" Id: " + id + " " + detail, contentIntent);
		}
		// The post-increment uses the current id for this notification and advances the counter
		// for the next one.
		notificationManager.notify(notificationId++, notification);
	}

	/**
	 * Posts an added or removed notification titled "(account) message" with the text "message Id:
	 * id". Every call in this file passes an empty tickerText, so the ticker shows only the
	 * account prefix.
	 */
	private void showIdNotification(String tickerText, String id, String message, String accountName) {
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		Notification notification = new Notification(
				R.drawable.ic_launcher, "(" + accountName + ") " + tickerText,
				System.currentTimeMillis());
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
				new Intent(this, AWSAndroid.class), 0);
		notification.setLatestEventInfo(this, "(" + accountName + ") " + message, message
				+ " Id: " + id, contentIntent);
		notificationManager.notify(notificationId++, notification);
	}

	/**
	 * isRunning and isStarted read different statics, but onCreate sets both and onDestroy clears
	 * both, so they change together.
	 */
	public static boolean isRunning() {
		return AWSService.instance != null;
	}

	public static boolean isStarted() {
		return AWSService.running;
	}

	public static boolean isSyncing() {
		return AWSService.syncing;
	}

	public static void info(String message) {
		Log.v("AWSService", message);
	}

	/**
	 * Public static entry to saveRegions, letting a caller refresh regions without running a full
	 * syncAll.
	 */
	public static void refreshRegions(DatabaseManager dbManager,
			Ec2Client ec2Client) {
		saveRegions(dbManager, ec2Client);
	}

	/**
	 * The setters and getters below are static and take the service explicitly, so callers must
	 * pass a live instance such as AWSService.instance.
	 */
	public static void setUpdateKeyPairs(AWSService selectedService, int updateKeyPairs) {
		selectedService.updateKeyPairs = updateKeyPairs;		
	}

	public static void setUpdateSecurityGroups(AWSService selectedService, int updateSecurityGroups) {
		selectedService.updateSecurityGroups = updateSecurityGroups;		
	}

	/**
	 * Returns null until onCreate has run on the given service.
	 */
	public static DatabaseSettingsManager getSettingsManager(
			AWSService selectedService) {
		return selectedService.settingsManager;
	}

	public static AwsClientHolder getClientHolder(AWSService selectedService) {
		return selectedService.clientHolder;
	}

	public static int getUpdateKeyPairs(AWSService selectedService) {
		return selectedService.updateKeyPairs;
	}

	public static int getUpdateSecurityGroups(AWSService selectedService) {
		return selectedService.updateSecurityGroups;
	}

	/**
	 * Sends DescribeAvailabilityZones with the same parameter layout as saveRegions and returns
	 * the zone names in response order. On any exception it logs and returns null, so callers must
	 * treat null as a failed call and an empty list as an account with no zones.
	 */
	public static List<String> fetchAvailabilityZones(Ec2Client ec2Client) {
		List<String> available = null;
		try {
			DescribeAvailabilityZonesRequest describeRequest = new DescribeAvailabilityZonesRequest();
			new DescribeAvailabilityZonesRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonEC2");
			request.addParameter("Action", "DescribeAvailabilityZones");
			request.addParameter("Version", "2012-04-01");
			List zoneNames = describeRequest.getZoneNames();
			int memberIndex = 1;
			Iterator iter = zoneNames.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("ZoneName." + memberIndex, StringUtils
							.toText(member));
				}
				memberIndex++;
			}
			List filters = describeRequest.getFilters();
			memberIndex = 1;
			iter = filters.iterator();
			while (iter.hasNext()) {
				Filter filter = (Filter) iter.next();
				if (filter != null) {
					if (filter.name != null) {
						request.addParameter("Filter." + memberIndex + ".Name",
								StringUtils.toText(filter.name));
					}
					List values = filter.getValues();
					int valueIndex = 1;
					Iterator valuesIter = values.iterator();
					while (valuesIter.hasNext()) {
						String value = (String) valuesIter.next();
						if (value != null) {
							request.addParameter("Filter." + memberIndex + ".Value."
									+ valueIndex, StringUtils.toText(value));
						}
						valueIndex++;
					}
				}
				memberIndex++;
			}
			List zones = ec2Client
					.invoke(request, new AvailabilityZoneResponseUnmarshaller())
					.getAvailabilityZones();
			List<String> tempResults = new ArrayList<String>();
			Iterator availableZonesIter = zones.iterator();
			while (availableZonesIter.hasNext()) {
				AvailabilityZone availabilityZone = (AvailabilityZone) availableZonesIter
						.next();
				tempResults.add(availabilityZone.zoneName);
			}
			available = tempResults;
		} catch (Exception e) {
			Log.v("Error = AvailabilityZone", "No connect with Amazon Server!");
			info("File: AMImageItem, Action: No connect with Amazon Server");
			available = null;
		}
		return available;
	}


	/**
	 * Builds the DescribeInstances query and flattens the instances of every reservation into one
	 * list. For example, reservations holding 2 and 1 instances give a list of 3. Any exception
	 * gives null, which syncInstances takes as "leave the table alone".
	 */
	private List<Instance> fetchInstances(Ec2Client ec2Client) {
		List<Instance> instances = null;
		try {
			DescribeInstancesRequest describeRequest = new DescribeInstancesRequest();
			new DescribeInstancesRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonEC2");
			request.addParameter("Action", "DescribeInstances");
			request.addParameter("Version", "2012-04-01");
			List instanceIds = describeRequest.getInstanceIds();
			int memberIndex = 1;
			Iterator iter = instanceIds.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("InstanceId." + memberIndex, StringUtils
							.toText(member));
				}
				memberIndex++;
			}
			List filters = describeRequest.getFilters();
			memberIndex = 1;
			iter = filters.iterator();
			while (iter.hasNext()) {
				Filter filter = (Filter) iter.next();
				if (filter != null) {
					if (filter.name != null) {
						request.addParameter("Filter." + memberIndex + ".Name",
								StringUtils.toText(filter.name));
					}
					List values = filter.getValues();
					int valueIndex = 1;
					Iterator valuesIter = values.iterator();
					while (valuesIter.hasNext()) {
						String value = (String) valuesIter.next();
						if (value != null) {
							request.addParameter("Filter." + memberIndex + ".Value."
									+ valueIndex, StringUtils.toText(value));
						}
						valueIndex++;
					}
				}
				memberIndex++;
			}
			// Instances arrive grouped by reservation, and the loop below concatenates those
			// groups in response order.
			List reservations = ec2Client
					.invoke(request, new InstancesResponseUnmarshaller())
					.getReservations();
			List tempResults = new ArrayList<Instance>();
			for (int i = 0; i < reservations.size(); i++) {
				tempResults.addAll(((Reservation) reservations.get(i)).getInstances());
			}
			instances = tempResults;
		} catch (Exception e) {
			instances = null;
		}
		return instances;
	}

	/**
	 * Describes every load balancer and then makes one instance-health call per balancer, so N
	 * balancers cost N + 1 requests. An exception for any single balancer discards the whole list
	 * and returns null.
	 */
	private List<LoadBalancer> fetchLoadBalancers(ElbClient elbClient) {
		List<LoadBalancer> loadBalancers = null;
		try {
			DescribeLoadBalancersRequest describeRequest = new DescribeLoadBalancersRequest();
			new DescribeLoadBalancersRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonElasticLoadBalancing");
			request.addParameter("Action", "DescribeLoadBalancers");
			request.addParameter("Version", "2011-11-15");
			List loadBalancerNames = describeRequest.getLoadBalancerNames();
			int memberIndex = 1;
			Iterator iter = loadBalancerNames.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					// ELB names its list parameters as LoadBalancerNames.member.N, unlike the
					// plain Name.N style of the EC2 requests above.
					request.addParameter(
							"LoadBalancerNames.member." + memberIndex,
							StringUtils.toText(member));
				}
				memberIndex++;
			}
			List descriptions = elbClient
					.invoke(request, new DescribeLoadBalancersResponseUnmarshaller())
					.getLoadBalancerDescriptions();
			loadBalancers = new ArrayList<LoadBalancer>();
			Iterator descriptionIter = descriptions.iterator();
			while (descriptionIter.hasNext()) {
				LoadBalancer loadBalancer = new LoadBalancer();
				LoadBalancerDescription description = (LoadBalancerDescription) descriptionIter
						.next();
				loadBalancer.name = description.loadBalancerName;
				DescribeInstanceHealthRequest healthRequest = new DescribeInstanceHealthRequest();
				healthRequest.loadBalancerName = loadBalancer.name;
				InstanceHealthResponse healthResponse = elbClient.describeInstanceHealth(healthRequest);
				Iterator zonesIter = description.getAvailabilityZones().iterator();
				String zones = "";
				// Zones are joined with a trailing comma kept, for example "a,b,".
				while (zonesIter.hasNext()) {
					String zone = (String) zonesIter.next();
					zones += zone + ",";
				}
				loadBalancer.zones = zones;
				loadBalancer.dnsName = description.dnsName;
				Iterator listenersIter = description.getListenerDescriptions().iterator();
				String listeners = "";
				while (listenersIter.hasNext()) {
					Listener listener = ((ListenerDescription) listenersIter
							.next()).listener;
					Integer loadBalPort = listener.loadBalancerPort;
					Integer instancePort = listener.instancePort;
					// Each listener is stored as instancePort-loadBalancerPort followed by a
					// comma. For example, a listener on port 80 forwarding to instance port 8080
					// gives "8080-80,".
					listeners += instancePort + "-" + loadBalPort + ",";
				}
				loadBalancer.ports = listeners;
				List instances = new ArrayList<String>();
				List states = new ArrayList<String>();
				List instanceStatesList = healthResponse.getInstanceStates();
				int instanceCount = instanceStatesList.size();
				// counts the instances reported as InService
				int inServiceCount = 0;
				Iterator instanceStatesIter = instanceStatesList.iterator();
				while (instanceStatesIter.hasNext()) {
					InstanceState instanceState = (InstanceState) instanceStatesIter
							.next();
					instances.add(instanceState.instanceId);
					states.add(instanceState.state);
					// The match ignores case. For example, InService, OutOfService and InService
					// give instanceCount 3 and inServiceCount 2, shown as "2 of 3" by
					// syncLoadBalancers.
					if (instanceState.state.equalsIgnoreCase("InService")) {
						inServiceCount++;
					}
				}
				loadBalancer.instanceCount = instanceCount;
				loadBalancer.inServiceCount = inServiceCount;
				loadBalancer.instances = instances;
				loadBalancer.states = states;
				HealthCheck healthCheck = description.healthCheck;
				loadBalancer.target = healthCheck.target;
				loadBalancer.timeout = healthCheck.timeout;
				loadBalancer.interval = healthCheck.interval;
				loadBalancers.add(loadBalancer);
			}
		} catch (Exception e) {
			loadBalancers = null;
		}
		return loadBalancers;
	}

	/**
	 * Calls describeImages directly with a single is-public filter whose one value is "false",
	 * rather than building the query by hand like the other fetch helpers. Any exception gives
	 * null.
	 */
	private List<Image> fetchImages(Ec2Client ec2Client) {
		List<Image> images = null;
		try {
			List public_images = new ArrayList<String>();
			ArrayList filterList = new ArrayList();
			DescribeImagesRequest describeRequest = new DescribeImagesRequest();

			// only the account's own (non-public) images
			public_images.add("false");
			filterList.add(new Filter("is-public", public_images));
			List filters = new ArrayList(filterList.size());
			filters.addAll(filterList);
			describeRequest.filters = filters;

			DescribeImagesResponse imagesResponse = ec2Client.describeImages(describeRequest);
			images = new ArrayList<Image>();
			images = imagesResponse.getImages();
		} catch (Exception e) {
			images = null;
		}
		return images;
	}

	/**
	 * Builds DescribeSecurityGroups with GroupName.N, GroupId.N and Filter.N parameters and
	 * returns the groups from the response; any exception gives null.
	 */
	private List<SecurityGroup> fetchSecurityGroups(Ec2Client ec2Client) {
		List<SecurityGroup> securityGroups = null;
		try {
			DescribeSecurityGroupsRequest describeRequest = new DescribeSecurityGroupsRequest();
			new DescribeSecurityGroupsRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonEC2");
			request.addParameter("Action", "DescribeSecurityGroups");
			request.addParameter("Version", "2012-04-01");
			List groupNames = describeRequest.getGroupNames();
			int memberIndex = 1;
			Iterator iter = groupNames.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("GroupName." + memberIndex, StringUtils
							.toText(member));
				}
				memberIndex++;
			}
			// memberIndex is reset before each list so that group ids and filters both start
			// numbering at 1.
			List groupIds = describeRequest.getGroupIds();
			memberIndex = 1;
			iter = groupIds.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("GroupId." + memberIndex, StringUtils.toText(member));
				}
				memberIndex++;
			}
			List filters = describeRequest.getFilters();
			memberIndex = 1;
			iter = filters.iterator();
			while (iter.hasNext()) {
				Filter filter = (Filter) iter.next();
				if (filter != null) {
					if (filter.name != null) {
						request.addParameter("Filter." + memberIndex + ".Name",
								StringUtils.toText(filter.name));
					}
					List values = filter.getValues();
					int valueIndex = 1;
					Iterator valuesIter = values.iterator();
					while (valuesIter.hasNext()) {
						String value = (String) valuesIter.next();
						if (value != null) {
							request.addParameter("Filter." + memberIndex + ".Value."
									+ valueIndex, StringUtils.toText(value));
						}
						valueIndex++;
					}
				}
				memberIndex++;
			}
			DescribeSecurityGroupsResponse response = ec2Client
					.invoke(request, new SecurityGroupsResponseUnmarshaller());
			securityGroups = new ArrayList<SecurityGroup>();
			securityGroups = response.getSecurityGroups();
		} catch (Exception e) {
			securityGroups = null;
		}
		return securityGroups;
	}

	/**
	 * Builds DescribeKeyPairs with KeyName.N and Filter.N parameters, numbered in the same way as
	 * the other hand-built queries, and returns the key pairs from the response; any exception
	 * gives null.
	 */
	private List<KeyPairInfo> fetchKeyPairs(Ec2Client ec2Client) {
		List<KeyPairInfo> keyPairs = null;
		try {
			DescribeKeyPairsRequest describeRequest = new DescribeKeyPairsRequest();
			new DescribeKeyPairsRequestMarshaller();
			Request request = new QueryRequest(
					describeRequest,
					"AmazonEC2");
			request.addParameter("Action", "DescribeKeyPairs");
			request.addParameter("Version", "2012-04-01");
			List keyNames = describeRequest.getKeyNames();
			int memberIndex = 1;
			Iterator iter = keyNames.iterator();
			while (iter.hasNext()) {
				String member = (String) iter.next();
				if (member != null) {
					request.addParameter("KeyName." + memberIndex, StringUtils
							.toText(member));
				}
				memberIndex++;
			}
			List filters = describeRequest.getFilters();
			memberIndex = 1;
			iter = filters.iterator();
			while (iter.hasNext()) {
				Filter filter = (Filter) iter.next();
				if (filter != null) {
					if (filter.name != null) {
						request.addParameter("Filter." + memberIndex + ".Name",
								StringUtils.toText(filter.name));
					}
					List values = filter.getValues();
					int valueIndex = 1;
					Iterator valuesIter = values.iterator();
					while (valuesIter.hasNext()) {
						String value = (String) valuesIter.next();
						if (value != null) {
							request.addParameter("Filter." + memberIndex + ".Value."
									+ valueIndex, StringUtils.toText(value));
						}
						valueIndex++;
					}
				}
				memberIndex++;
			}
			DescribeKeyPairsResponse response = ec2Client
					.invoke(request, new KeyPairsResponseUnmarshaller());
			keyPairs = new ArrayList<KeyPairInfo>();
			keyPairs = response.getKeyPairs();
		} catch (Exception e) {
			keyPairs = null;
		}
		return keyPairs;
	}
	
}
