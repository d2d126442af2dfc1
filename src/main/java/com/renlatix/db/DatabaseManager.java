/*
 * Keeps one manager per database file name in a static map and opens each file writable through
 * AwsDatabaseHelper. It offers emptiness counts, inserts, keyed updates and deletes, and
 * table-wide clears over the KeyPairs, SecurityGroups, SecurityGroupsRules, Instances, Images,
 * LoadBalancers, LoadBalancersInstances and Regions tables. Readers build record objects by column
 * position, so those positions must match each table's column order. Inserts and updates take a
 * time stamp, and the getStale methods return rows whose stamp differs from a given value. A
 * caller that writes every current row with one stamp can therefore find the rows left over from
 * earlier passes.
 */
package com.renlatix.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AwsDatabaseHelper;
import unnamed.SecurityGroupRecord;
import unnamed.SecurityGroupRule;
import unnamed.ImageRecord;
import unnamed.InstanceRecord;
import unnamed.KeyPair;
import unnamed.LoadBalancerRecord;
import unnamed.NameValuePair;

public class DatabaseManager extends Activity
{
	  /**
	   * The cache is keyed by database file name. Each entry is registered by the constructor, not
	   * by getInstance.
	   */
	  private static Map<String, DatabaseManager> instances = new HashMap<String, DatabaseManager>();
	  private AwsDatabaseHelper dbHelper;
	  private SQLiteDatabase database;
	  /**
	   * The most recent result of getInstance. Each call overwrites it, so it is shared by all
	   * callers and all names.
	   */
	  private static DatabaseManager instance;

	  /**
	   * Private, so managers come only from getInstance. Each one holds its own helper and open
	   * writable database for its whole lifetime.
	   */
	  private DatabaseManager(Context context, String theDatabaseName)
	  {
		  // The order matters here: the name reaches AwsDatabaseHelper through a static setter
		  // before the helper is built.
		  AwsDatabaseHelper.setDatabaseName(theDatabaseName);
		  dbHelper = new AwsDatabaseHelper(context);
		  database = dbHelper.getWritableDatabase();
		  instances.put(theDatabaseName,  this);
	  }

	  public static DatabaseManager getInstance(Context context, String theDatabaseName)
	  {
		  // Example: the first call with "a.db" finds nothing and builds a manager, and a second
		  // call with "a.db" returns that same object. A call with "b.db" builds a second,
		  // separate manager.
		  instance = instances.get(theDatabaseName);

		  if (instance == null)
		  {
			  instance = new DatabaseManager(context, theDatabaseName);
		  }

		  return instance;
	  }

	  public final boolean isKeyPairsEmpty()
	  {
		  // count(*) always yields exactly one row, even for an empty table. That is why
		  // moveToFirst and getInt(0) are safe without a row check.
		  Cursor cursor = database.rawQuery("SELECT count(*) FROM KeyPairs", null);

		  cursor.moveToFirst();

		  int count = cursor.getInt(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return count == 0;
	  }

	  public final boolean isSecurityGroupsEmpty()
	  {
		  Cursor cursor = database.rawQuery("SELECT count(*) FROM SecurityGroups", null);

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  int count = cursor.getInt(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return count == 0;
	  }

	  public final boolean isInstancesEmpty()
	  {
		  Cursor cursor = database.rawQuery("SELECT count(*) FROM Instances", null);
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  int count = cursor.getInt(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return count == 0;
	  }

	  /**
	   * Returns true as soon as any instance id in the given list belongs to a row whose state is
	   * "terminated". An empty list, or no terminated rows, gives false.
	   */
	  public final boolean containsTerminatedInstance(List<String> instanceIds)
	  {
		  boolean res = false;

		  Cursor cursor = database.query("Instances", null, "instance_state_name=?", new String[] { "terminated" }, null, null, null);
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  // Example: with ids [A, B] and terminated rows for C then B, the first row misses, the
		  // second matches, and the loop breaks with true.
		  while (!cursor.isAfterLast()) {
			  // column 1 holds the instance id
			  if (instanceIds.contains( cursor.getString(1) ))
			  {
				  res = true;
				  break;
			  }
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return res;
	  }

	  public final boolean isImagesEmpty()
	  {
		  Cursor cursor = database.rawQuery("SELECT count(*) FROM Images", null);

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  int count = cursor.getInt(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return count == 0;
	  }

	  public final boolean isLoadBalancersEmpty()
	  {
		  Cursor cursor = this.database.rawQuery("SELECT count(*) FROM LoadBalancers", null);

		  cursor.moveToFirst();

		  int count = cursor.getInt(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return count == 0;
	  }

	  /**
	   * Returns the new row id from SQLiteDatabase.insert, which is -1 if the insert fails. The
	   * other insert methods discard that value.
	   */
	  public final long insertKeyPair(String name, String fingerprint, String timeStamp)
	  {
		  ContentValues values = new ContentValues();

		  values.put("name", name);
		  values.put("fingerprint", fingerprint);
		  values.put("time_stamp", timeStamp);

		  return database.insert("KeyPairs", null, values);
	  }

	  public final void insertSecurityGroup(String groupId, String groupName, String groupDescription, String timeStamp)
	  {
		  ContentValues values = new ContentValues();

		  values.put("group_id", groupId);
		  values.put("group_name", groupName);
		  values.put("group_description", groupDescription);
		  values.put("time_stamp", timeStamp);

		  database.insert("SecurityGroups", null, values);
	  }

	  public final void insertInstance(String instanceID, String stateCode, String stateName, String zone, String type, String securityGroups, String amiId, String lifecycle, String monitoring, String keyName, String publicDns, String privateDns, String launchTime, String timeStamp, String name)
	  {
		  ContentValues values = new ContentValues();

		  values.put("instance_id", instanceID);
		  values.put("instance_state_code", stateCode);
		  values.put("instance_state_name", stateName);
		  values.put("instance_zone", zone);
		  values.put("instance_type", type);
		  values.put("instance_security_group", securityGroups);
		  values.put("instance_ami_id", amiId);
		  values.put("instance_lifecycle", lifecycle);
		  values.put("instance_monitoring", monitoring);
		  values.put("instance_key", keyName);
		  values.put("instance_public_dns", publicDns);
		  values.put("instance_private_dns", privateDns);
		  values.put("launch_time", launchTime);
		  values.put("time_stamp", timeStamp);
		  values.put("name", name);

		  database.insert("Instances", null, values);
	  }

	  /**
	   * Integer arguments are stored as-is; a null one is stored through ContentValues as a null
	   * value.
	   */
	  public final void insertLoadBalancer(String name, String dns, String ports, String zones, String pingTarget, Integer timeout, Integer interval, Integer instances, Integer instancesInService, String timeStamp)
	  {
		  ContentValues values = new ContentValues();

		  values.put("name", name);
		  values.put("dns", dns);
		  values.put("ports", ports);
		  values.put("zones", zones);
		  values.put("ping_target", pingTarget);
		  values.put("timeout", timeout);
		  values.put("interval", interval);
		  // Here "instances" is the Integer parameter, which shadows the static map of managers.
		  // The value goes into the column named "instance".
		  values.put("instance", instances);
		  values.put("inservice", instancesInService);
		  values.put("time_stamp", timeStamp);

		  database.insert("LoadBalancers", null, values);
	  }

	  public final void insertImage(String image_id, String state, String name, String platform, String description, String size, String location, String timeStamp)
	  {
		  ContentValues values = new ContentValues();

		  values.put("image_id", image_id);
		  values.put("image_state", state);
		  values.put("image_name", name);
		  values.put("image_platform", platform);
		  values.put("image_description", description);
		  values.put("image_size", size);
		  values.put("image_location", location);
		  values.put("time_stamp", timeStamp);

		  database.insert("Images", null, values);
	  }

	  /**
	   * Returns a rule built from the arguments rather than read back from the table, so its id is
	   * left unset.
	   */
	  public final SecurityGroupRule insertSecurityGroupRule(String name, String protocol, String port, String source)
	  {
		  ContentValues values = new ContentValues();

		  values.put("name", name);
		  values.put("protocol", protocol);
		  values.put("port", port);
		  values.put("source", source);

		  database.insert("SecurityGroupsRules", null, values);

		  SecurityGroupRule item = new SecurityGroupRule();

		  item.name = name;
		  item.protocol = protocol;
		  item.port = port;
		  item.source = source;

		  return item;
	  }

	  public final NameValuePair insertLoadBalancerInstance(String name, String instanceId, String instanceState)
	  {
		  ContentValues values = new ContentValues();

		  values.put("name", name);
		  values.put("instance_id", instanceId);
		  values.put("instance_state", instanceState);

		  database.insert("LoadBalancersInstances", null, values);

		  // The returned pair uses the instance id as its name and the state as its value, the
		  // same shape getLoadBalancerInstances builds. The load balancer name is not carried in
		  // it.
		  NameValuePair item = new NameValuePair();

		  item.name = instanceId;
		  item.value = instanceState;

		  return item;
	  }

	  public final void insertRegion(String name, String endpoint, String location)
	  {
		  ContentValues values = new ContentValues();

		  // The stored name combines name and location. Example: ("r1", "e", "Loc") is stored as
		  // "r1 / Loc". getRegionEndpoint must therefore be given this combined form, and
		  // getRegionNames returns it.
		  values.put("name", name + " / " + location);
		  values.put("location", location);
		  values.put("endpoint", endpoint);
		  
		  database.insert("Regions", null, values);
	  }

	  /**
	   * Rows come back sorted by group_name. Only columns 0 to 3 are mapped, so the stored time
	   * stamp is not read.
	   */
	  public final List<SecurityGroupRecord> getAllSecurityGroups()
	  {
		  List<SecurityGroupRecord> result = new ArrayList<SecurityGroupRecord>();

		  Cursor cursor = database.query("SecurityGroups", null, null, null, null, null, "group_name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast()) {
			  SecurityGroupRecord item = new SecurityGroupRecord();

			  item.id = cursor.getLong(0);
			  item.groupId = cursor.getString(1);
			  item.groupName = cursor.getString(2);
			  item.groupDescription = cursor.getString(3);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Returns every rule stored under the given name, in no requested order. An unknown name
	   * gives an empty list.
	   */
	  public final List<SecurityGroupRule> getSecurityGroupRules(String name)
	  {
		  List<SecurityGroupRule> result = new ArrayList<SecurityGroupRule>();

		  Cursor cursor = database.query("SecurityGroupsRules", null, "name=?", new String[] { name }, null, null, null);
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  SecurityGroupRule item = new SecurityGroupRule();

			  item.id = cursor.getLong(0);
			  item.name = cursor.getString(1);
			  item.protocol = cursor.getString(2);
			  item.port = cursor.getString(3);
			  item.source = cursor.getString(4);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  public final List<KeyPair> getAllKeyPairs()
	  {
		  List<KeyPair> result = new ArrayList<KeyPair>();

		  Cursor cursor = database.query("KeyPairs", null, null, null, null, null, "name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  KeyPair item = new KeyPair();

			  item.id = cursor.getLong(0);
			  item.name = cursor.getString(1);
			  item.fingerPrint = cursor.getString(2);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  public final List<NameValuePair> getLoadBalancerInstances(String name)
	  {
		  List<NameValuePair> result = new ArrayList<NameValuePair>();

		  Cursor cursor = database.query("LoadBalancersInstances", null, "name=?", new String[] { name }, null, null, "name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  NameValuePair item = new NameValuePair();

			  // Positions 0 and 1 are read and discarded. The pair is built from positions 2 and
			  // 3, matching the instance id and state that insertLoadBalancerInstance stores.
			  cursor.getLong(0);
			  cursor.getString(1);

			  item.name = cursor.getString(2);
			  item.value = cursor.getString(3);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Sorted by name. The timeout and interval are mapped from positions 6 and 7.
	   */
	  public final List<LoadBalancerRecord> getAllLoadBalancers()
	  {
		  List<LoadBalancerRecord> result = new ArrayList<LoadBalancerRecord>();

		  Cursor cursor = database.query("LoadBalancers", null, null, null, null, null, "name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast()) {
			  LoadBalancerRecord item = new LoadBalancerRecord();

			  item.id = cursor.getLong(0);
			  item.name = cursor.getString(1);
			  item.dns = cursor.getString(2);
			  item.ports = cursor.getString(3);
			  item.zones = cursor.getString(4);
			  item.pingTarget = cursor.getString(5);
			  item.timeout = cursor.getInt(6);
			  item.interval = cursor.getInt(7);

			  // Positions 8 and 9 are read but not kept, so the instance counts written by insert
			  // and update are not carried into the record.
			  cursor.getInt(8);
			  cursor.getInt(9);

			  result.add(item);
			  cursor.moveToNext(); }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Sorted by image_name. Position 8 is read and discarded, so the record holds the first
	   * eight columns only.
	   */
	  public final List<ImageRecord> getAllImages()
	  {
		  List<ImageRecord> result = new ArrayList<ImageRecord>();

		  Cursor cursor = database.query("Images", null, null, null, null, null, "image_name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  ImageRecord item = new ImageRecord();

			  item.id = cursor.getLong(0);
			  item.imageId = cursor.getString(1);
			  item.imageState = cursor.getString(2);
			  item.imageName = cursor.getString(3);
			  item.imagePlatform = cursor.getString(4);
			  item.imageDescription = cursor.getString(5);
			  item.imageSize = cursor.getString(6);
			  item.imageLocation = cursor.getString(7);

			  cursor.getLong(8);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Returns image ids whose time_stamp text differs from the given value. Example: with 42, a
	   * row stamped "42" is skipped and one stamped "41" is returned. Under SQL rules a NULL stamp
	   * compares as unknown, so such rows are never returned. The other getStale methods follow
	   * the same rule.
	   */
	  public final List<String> getStaleImageIds(long timestamp)
	  {
		  Cursor cursor = database.query("Images", new String[] { "image_id" }, "time_stamp != ?", new String[] { String.valueOf(timestamp) }, null, null, "image_id");
		  
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  List<String> result = new ArrayList<String>();

		  while (!cursor.isAfterLast())
		  {
			  String imageStr = cursor.getString(0);

			  result.add(imageStr);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  public final List<String> getStaleKeyPairNames(long timestamp)
	  {
		  Cursor cursor = database.query("KeyPairs", new String[] { "name" }, "time_stamp != ?", new String[] { String.valueOf(timestamp) }, null, null, "name");
		  
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  List<String> result = new ArrayList<String>();

		  while (!cursor.isAfterLast()) {
			  String keyPairStr = cursor.getString(0);

			  result.add(keyPairStr);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  public final List<String> getStaleLoadBalancerNames(long timestamp)
	  {
		  Cursor cursor = database.query("LoadBalancers", new String[] { "name" }, "time_stamp != ?", new String[] { String.valueOf(timestamp) }, null, null, "name");

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  List<String> result = new ArrayList<String>();

		  while (!cursor.isAfterLast()) {
			  String loadBalancerStr = cursor.getString(0);

			  result.add(loadBalancerStr);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  public final List<String> getStaleSecurityGroupIds(long timestamp)
	  {
		  Cursor cursor = database.query("SecurityGroups", new String[] { "group_id" }, "time_stamp != ?", new String[] { String.valueOf(timestamp) }, null, null, "group_id");

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  List<String> result = new ArrayList<String>();

		  while (!cursor.isAfterLast())
		  {
			  String idStr = cursor.getString(0);

			  result.add(idStr);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * theSortByName must be non-null, since it is compared with equals. Five labels pick a sort
	   * column; any other label runs the query with no ORDER BY.
	   */
	  public final List<InstanceRecord> getInstancesSortedBy(String theSortByName)
	  {
		  List<InstanceRecord> result = new ArrayList<InstanceRecord>();

		  Cursor cursor = null;
		  if (theSortByName.equals("Instance id")) {
			  cursor = database.query("Instances", null, null, null, null, null, "instance_id");
		  }
		  else if (theSortByName.equals("Security group")) {
			  cursor = database.query("Instances", null, null, null, null, null, "instance_security_group");
		  }
		  else if (theSortByName.equals("Key")) {
			  cursor = database.query("Instances", null, null, null, null, null, "instance_key");
		  }
		  else if (theSortByName.equals("Type")) {
			  cursor = database.query("Instances", null, null, null, null, null, "instance_type");
		  }
		  else if (theSortByName.equals("Launch time")) {
			  // Only the launch time sort is descending, so the newest launches come first,
			  // assuming the stored text sorts in time order.
			  cursor = database.query("Instances", null, null, null, null, null, "launch_time DESC");
		  }
		  else
		  {
			  cursor = database.query("Instances", null, null, null, null, null, null);
		  }

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  InstanceRecord item = new InstanceRecord();

			  item.id = cursor.getLong(0);
			  item.instanceId = cursor.getString(1);
			  item.stateCode = cursor.getString(2);
			  item.stateName = cursor.getString(3);
			  item.zone = cursor.getString(4);
			  item.type = cursor.getString(5);
			  item.group = cursor.getString(6);
			  item.ami = cursor.getString(7);
			  item.lifecycle = cursor.getString(8);
			  item.monitoring = cursor.getString(9);
			  item.key = cursor.getString(10);
			  item.publicDns = cursor.getString(11);
			  item.privateDns = cursor.getString(12);
			  item.launchTime = cursor.getString(13);

			  // Position 14 is read and discarded, and the name comes from position 15. The record
			  // therefore depends on name being the sixteenth column.
			  cursor.getString(14);

			  item.name = cursor.getString(15);

			  result.add(item);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }
		  return result;
	  }

	  /**
	   * Always returns a record. If no row matches, its fields keep their defaults; if several
	   * rows match, each row overwrites the same record, so the last one read wins.
	   * getImageDetails works the same way.
	   */
	  public final InstanceRecord getInstanceDetails(String theInstanceId)
	  {
		  InstanceRecord instanceRecord = new InstanceRecord();

		  Cursor cursor = database.query("Instances", null, "instance_id=?", new String[] { theInstanceId }, null, null, null);
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast()) {
			  instanceRecord.id = cursor.getLong(0);
			  instanceRecord.instanceId = cursor.getString(1);
			  instanceRecord.stateCode = cursor.getString(2);
			  instanceRecord.stateName = cursor.getString(3);
			  instanceRecord.zone = cursor.getString(4);
			  instanceRecord.type = cursor.getString(5);
			  instanceRecord.group = cursor.getString(6);
			  instanceRecord.ami = cursor.getString(7);
			  instanceRecord.lifecycle = cursor.getString(8);
			  instanceRecord.monitoring = cursor.getString(9);
			  instanceRecord.key = cursor.getString(10);
			  instanceRecord.publicDns = cursor.getString(11);
			  instanceRecord.privateDns = cursor.getString(12);
			  instanceRecord.launchTime = cursor.getString(13);

			  cursor.getString(14);

			  instanceRecord.name = cursor.getString(15);

			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }
		  return instanceRecord;
	  }

	  public final ImageRecord getImageDetails(String theImageId)
	  {
		  ImageRecord imageForm = new ImageRecord();

		  Cursor cursor = database.query("Images", null, "image_id=?", new String[] { theImageId }, null, null, "image_name");
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast()) {
			  imageForm.id = cursor.getLong(0);
			  imageForm.imageId = cursor.getString(1);
			  imageForm.imageState = cursor.getString(2);
			  imageForm.imageName = cursor.getString(3);
			  imageForm.imagePlatform = cursor.getString(4);
			  imageForm.imageDescription = cursor.getString(5);
			  imageForm.imageSize = cursor.getString(6);
			  imageForm.imageLocation = cursor.getString(7);

			  cursor.getLong(8);

			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return imageForm;
	  }

	  /**
	   * Builds on getLoadBalancerInstances, whose pair names hold the instance ids. Ids come back
	   * in the same order as those pairs.
	   */
	  public final List<String> getLoadBalancerInstanceIds(String theLoadBalancerName)
	  {
		  List<String> ids = new ArrayList<String>();

		  List<NameValuePair> instances = getLoadBalancerInstances(theLoadBalancerName);

		  for (NameValuePair item : instances) {
			  ids.add(item.name);
		  }

		  return ids;
	  }

	  /**
	   * A row with this combined "name / location" must exist. moveToFirst's result is not
	   * checked, and reading an empty cursor throws.
	   */
	  public final String getRegionEndpoint(String theRegionName)
	  {
		  Cursor cursor = database.query("Regions", new String[] { "endpoint" }, "name =?", new String[] { theRegionName }, null, null, null);
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  String endpoint = cursor.getString(0);

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return endpoint;
	  }

	  public final List<String> getRegionNames()
	  {
		  List<String> result = new ArrayList<String>();

		  Cursor cursor = database.query("Regions", new String[] { "name" }, null, null, null, null, "name");

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  while (!cursor.isAfterLast())
		  {
			  String regionName = cursor.getString(0);

			  result.add(regionName);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Runs two counts over the rows for one load balancer: all rows, then those whose state is
	   * "InService". Example: three rows, two of them InService, gives "2 of 3"; an unknown name
	   * gives "0 of 0".
	   */
	  public final String getLoadBalancerInstanceSummary(String theLoadBalancerName)
	  {
		  Cursor cursor = database.rawQuery("SELECT count(*) FROM LoadBalancersInstances WHERE name=?", new String[] { theLoadBalancerName });

		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  int total = cursor.getInt(0);
		  // The first cursor is closed here so the second count can reuse the pattern; only the
		  // second goes through the null and closed check.
		  cursor.close();

		  Cursor anotherCursor = database.rawQuery("SELECT count(*) FROM LoadBalancersInstances WHERE name=? AND instance_state=?", new String[] { theLoadBalancerName, "InService" });
		  anotherCursor.moveToFirst();

		  int inService = anotherCursor.getInt(0);

		  if ((anotherCursor != null) && (!anotherCursor.isClosed()))
		  {
			  anotherCursor.close();
			  anotherCursor = null;
		  }

		  return String.valueOf(inService) + " of " + String.valueOf(total);
	  }

	  public final void deleteSecurityGroupRules(String groupName) {
		  database.delete("SecurityGroupsRules", "name =?", new String[] { groupName });
	  }

	  public final void deleteKeyPair(String keyPairName) {
		  database.delete("KeyPairs", "name=?", new String[] { keyPairName });
	  }

	  public final void deleteSecurityGroup(String securityGroupId) {
		  database.delete("SecurityGroups", "group_id=?", new String[] { securityGroupId });
	  }

	  public final void deleteLoadBalancerInstances(String name) {
		  database.delete("LoadBalancersInstances", "name =?", new String[] { name });
	  }

	  /**
	   * Only the LoadBalancers row is removed. Its rows in LoadBalancersInstances stay until
	   * deleteLoadBalancerInstances is called with the same name.
	   */
	  public final void deleteLoadBalancer(String name) {
		  database.delete("LoadBalancers", "name=?", new String[] { name });
	  }

	  public final void deleteInstance(String instanceId) {
		  database.delete("Instances", "instance_id=?", new String[] { instanceId });
	  }

	  public final void deleteImage(String imageId) {
		  database.delete("Images", "image_id=?", new String[] { imageId });
	  }

	  /**
	   * Returns how many rows were changed; 0 means no row has this group_id, and nothing is
	   * inserted. Because the match is on group_id, this method cannot change that id.
	   */
	  public final int updateSecurityGroup(String groupId, String groupName, String groupDescription, String newTimeStamp) {
		  ContentValues values = new ContentValues();

		  values.put("group_id", groupId);
		  values.put("group_name", groupName);
		  values.put("group_description", groupDescription);
		  values.put("time_stamp", newTimeStamp);

		  return database.update("SecurityGroups", values, "group_id=?", new String[] { groupId });
	  }

	  /**
	   * Matched on name, so only the fingerprint and time stamp actually change. A name not yet
	   * stored gives 0 and adds no row.
	   */
	  public final int updateKeyPair(String keyPairName, String keyPairFingerPrint, String timeStamp) {
		  ContentValues values = new ContentValues();
		  values.put("name", keyPairName);
		  values.put("fingerprint", keyPairFingerPrint);
		  values.put("time_stamp", timeStamp);

		  return database.update("KeyPairs", values, "name=?", new String[] { keyPairName });
	  }

	  public final int updateLoadBalancer(String newLoadBalancerName, String newLoadBalancerDNS_Name, String newLoadBalancerProtocolPorts, String newLoadBalancerAvailabilityZones, String newLoadBalancerPingTarget, Integer newLoadBalancerTimeout, Integer newLoadBalancerInterval, Integer newLoadBalancerInstances, Integer newLoadBalancerInstancesInService, String newTimeStamp) {
		  ContentValues values = new ContentValues();

		  values.put("name", newLoadBalancerName);
		  values.put("dns", newLoadBalancerDNS_Name);
		  values.put("ports", newLoadBalancerProtocolPorts);
		  values.put("zones", newLoadBalancerAvailabilityZones);
		  values.put("ping_target", newLoadBalancerPingTarget);
		  values.put("timeout", newLoadBalancerTimeout);
		  values.put("interval", newLoadBalancerInterval);
		  values.put("instance", newLoadBalancerInstances);
		  values.put("inservice", newLoadBalancerInstancesInService);
		  values.put("time_stamp", newTimeStamp);

		  // The match uses the new name itself. A renamed load balancer therefore matches nothing,
		  // and the update returns 0.
		  return database.update("LoadBalancers", values, "name=?", new String[] { newLoadBalancerName });
	  }

	  /**
	   * instance_id is rewritten with the same value it is matched on, so only the name changes.
	   * The return value is the number of rows changed.
	   */
	  public final int updateInstanceName(String instanceId, String newName) {
		  ContentValues values = new ContentValues();
		  values.put("instance_id", instanceId);
		  values.put("name", newName);

		  return database.update("Instances", values, "instance_id=?", new String[] { instanceId });
	  }

	  public final int updateImage(String imageID, String state, String name, String platform, String description, String size, String location, String timeStamp) {
		  ContentValues values = new ContentValues();
		  values.put("image_id", imageID);
		  values.put("image_state", state);
		  values.put("image_name", name);
		  values.put("image_platform", platform);
		  values.put("image_description", description);
		  values.put("image_size", size);
		  values.put("image_location", location);
		  values.put("time_stamp", timeStamp);

		  return database.update("Images", values, "image_id=?", new String[] { imageID });
	  }

	  /**
	   * Matched on instance_id and returns the number of rows changed. A new instance id gives 0,
	   * and a row is added only through insertInstance.
	   */
	  public final int updateInstance(String instanceID, String stateCode, String stateName, String zone, String type, String securityGroups, String amiId, String lifecycle, String monitoring, String keyName, String publicDns, String privateDns, String launchTime, String timeStamp, String name) {
		  ContentValues values = new ContentValues();
		  values.put("instance_id", instanceID);
		  values.put("instance_state_code", stateCode);
		  values.put("instance_state_name", stateName);
		  values.put("instance_zone", zone);
		  values.put("instance_type", type);
		  values.put("instance_security_group", securityGroups);
		  values.put("instance_ami_id", amiId);
		  values.put("instance_lifecycle", lifecycle);
		  values.put("instance_monitoring", monitoring);
		  values.put("instance_key", keyName);
		  values.put("instance_public_dns", publicDns);
		  values.put("instance_private_dns", privateDns);
		  values.put("launch_time", launchTime);
		  values.put("time_stamp", timeStamp);
		  values.put("name", name);

		  return database.update("Instances", values, "instance_id=?", new String[] { instanceID });
	  }

	  public final List<String> getStaleInstanceIds(long timestamp)
	  {
		  Cursor cursor = database.query("Instances", new String[] { "instance_id" }, "time_stamp != ?", new String[] { String.valueOf(timestamp) }, null, null, "instance_id");
		  
		  startManagingCursor(cursor);
		  cursor.moveToFirst();

		  List<String> result = new ArrayList<String>();

		  while (!cursor.isAfterLast()) {
			  String idStr = cursor.getString(0);

			  result.add(idStr);
			  cursor.moveToNext();
		  }

		  if ((cursor != null) && (!cursor.isClosed()))
		  {
			  cursor.close();
			  cursor = null;
		  }

		  return result;
	  }

	  /**
	   * Each clear method removes every row whose _id is positive and does not touch the other
	   * tables.
	   */
	  public final void clearRegions()
	  {
		  database.delete("Regions", "_id > 0", null);
	  }

	  public final void clearInstances()
	  {
		  database.delete("Instances", "_id > 0", null);
	  }

	  public final void clearImages()
	  {
		  database.delete("Images", "_id > 0", null);
	  }

	  public final void clearLoadBalancers() {
		  database.delete("LoadBalancers", "_id > 0", null);
	  }

	  public final void clearKeyPairs() {
		  database.delete("KeyPairs", "_id > 0", null);
	  }

	  public final void clearSecurityGroups() {
		  database.delete("SecurityGroups", "_id > 0", null);
	  }

	  public final void clearSecurityGroupRules() {
		  database.delete("SecurityGroupsRules", "_id > 0", null);
	  }

	  public final void clearLoadBalancerInstances() {
		  database.delete("LoadBalancersInstances", "_id > 0", null);
	  }
}
