package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the database holding the account's AWS data.
 * 
 *
 */
public final class AwsDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Database version integer.
	 */
	private static final int dbVersion = 5;
	
	/**
	 * Database name string.
	 */
	private static String dbName = "awsandroid.db";

	/**
	 * Constructor, super constructor with custom database name and version.
	 * @param context
	 */
	public AwsDatabaseHelper(final Context context) {
		// dbName is read only here, so setDatabaseName must run before this constructor for the
		// helper to open the account's file.
		super(context, dbName, null, dbVersion);
	}
	
	/**
	 * Prepare Account Specific Database name.
	 * @param accName
	 */
	public static void setDatabaseName(final String accName) {
		// String.valueOf turns a null name into the text "null", giving "null.db". Helpers that
		// already exist keep their old file name.
		dbName = new StringBuilder(String.valueOf(accName)).append(".db").toString();
	}

	/**
	 * onCreate() is called by the framework, if database is not exists.
	 * This database has:
	 * {@code Instances, Images, SecurityGroups, SecurityGroupsRules,
	 * KeyPairs, LoadBalancers, LoadBalancersInstances and Regions} tables.
	 * @param db
	 */
	@Override
	public final void onCreate(final SQLiteDatabase db) {

		// Creating Instances table.
		final String createInstances = "create table Instances"
				+ "( _id integer primary key autoincrement, instance_id varchar(30) not null, "
				+ "instance_state_code int(3) not null, instance_state_name varchar(30) not null, "
				+ "instance_zone varchar(30) not null, instance_type varchar(50) not null, instance_security_group text not null, "
				+ "instance_ami_id varchar(200) not null, instance_lifecycle varchar(30) not null, "
				+ "instance_monitoring varchar(30) not null, instance_key varchar(30) not null, instance_public_dns varchar(100) not null, "
				+ "instance_private_dns varchar(100) not null, launch_time text not null, time_stamp text not null, name text);";

		// Creating Images table.
		final String createImages = "create table Images"
				+ "( _id integer primary key autoincrement, image_id text not null, image_state text, image_name text, "
				+ "image_platform text, image_description text, image_size text not null, "
				+ "image_location text, time_stamp text not null);";

		// Creating Security Groups table.
		final String createGroups = "create table SecurityGroups"
				+ "( _id integer primary key autoincrement, group_id text not null, group_name text, "
				+ "group_description text, time_stamp text not null);";

		// Creating Security Group Rules table.
		final String createGroupsRules = "create table SecurityGroupsRules"
				+ "( _id integer primary key autoincrement, name text, protocol text not null, port text, source text);";

		// Creating Key Pairs table.
		final String createKeys = "create table KeyPairs"
				+ "( _id integer primary key autoincrement, name text not null, fingerprint text not null, time_stamp text not null);";
		
		// Creating Load Balancers table.
		final String createBalancers = "create table LoadBalancers"
				+ "( _id integer primary key autoincrement, name text, dns text, ports text, zones text, "
				+ "ping_target text, timeout integer, interval integer, instance integer, inservice integer, time_stamp text not null);";

		// Creating Load Balancer's Instances table.
		final String createBalancersInstances = "create table LoadBalancersInstances"
				+ "( _id integer primary key autoincrement, name text, instance_id text not null, instance_state text not null);";
		
		// Creating Regions table.
		final String createRegions = "create table Regions"
				+ "( _id integer primary key autoincrement, name text not null, location text not null, endpoint text not null);";

		// No table references another, so the order of creation is free. SQLite does not enforce
		// the varchar and int lengths declared above.
		db.execSQL(createInstances);
		db.execSQL(createImages);
		db.execSQL(createGroups);
		db.execSQL(createGroupsRules);
		db.execSQL(createKeys);
		db.execSQL(createBalancers);
		db.execSQL(createBalancersInstances);
		db.execSQL(createRegions);
	}

	/**
	 * onUpgrade is also called by the framework, if you increase this
	 * database version.
	 * Upgrading database, dropping all tables and recreating them.
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// oldVersion and newVersion are ignored. Any version change discards every stored row and
		// recreates the tables empty. IF EXISTS keeps the drops from failing when an older schema
		// lacked a table.
		db.execSQL("DROP TABLE IF EXISTS Instances");
		db.execSQL("DROP TABLE IF EXISTS Images");
		db.execSQL("DROP TABLE IF EXISTS SecurityGroupsRules");
		db.execSQL("DROP TABLE IF EXISTS SecurityGroups");
		db.execSQL("DROP TABLE IF EXISTS KeyPairs");
		db.execSQL("DROP TABLE IF EXISTS LoadBalancers");
		db.execSQL("DROP TABLE IF EXISTS LoadBalancersInstances");
		db.execSQL("DROP TABLE IF EXISTS Regions");
		
		// Reuses onCreate so the upgraded schema always matches a fresh install.
		this.onCreate(db);
	}    
}
