package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Open helper for the settings database.
 * 
 *
 */
public final class SettingsDatabaseHelper extends SQLiteOpenHelper {
	
	/**
	 * Database version integer.
	 */
	private static int dbVersion = 3;
	
	/**
	 * Database name string.
	 */
	private static String dbName = "settings.db";
	
	/**
	 * Constructor, super constructor with custom database name and version.
	 * @param context
	 */
	public SettingsDatabaseHelper(final Context context) {
		// Both the name and the version come from statics. Raising dbVersion triggers onUpgrade,
		// which wipes both tables.
		super(context, dbName, null, dbVersion);
	}
	
	/**
	 * onCreate() is called by the framework, if database is not exists.
	 * This database has: {@code Accounts, Settings} tables.
	 * @param db
	 */
	@Override
	public final void onCreate(final SQLiteDatabase db) {

		// Creating Accounts table.
		final String createAccounts = "create table Accounts"
				+ "( _id integer primary key autoincrement, account_name text not null, "
				+ "account_access_key text not null, account_secret_key text not null, account_current_region text);";

		// Creating Settings table.
		final String createSettings = "create table Settings"
				+ "( _id integer primary key autoincrement, setting_account_name text not null, "
				+ "setting_show_notif integer not null, setting_auto_start integer not null, "
				+ "setting_update_secgroups integer not null, setting_update_keypairs integer not null, "
				+ "crash text not null, setting_time integer not null);";

		// The crash column is not null and has no default, so every insert into Settings must
		// supply it. The option columns are integers.
		db.execSQL(createAccounts);
		db.execSQL(createSettings);
	}

	/**
	 * onUpgrade() is also called by the framework, if you increase this database version.
	 * Upgrading settings database, dropping {@code Accounts, Settings} tables.
	 * @param db
	 * @param oldVersion
	 * @param newVersion
	 */
	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// Any version change drops the stored accounts, with their keys, and all settings. The
		// tables come back empty.
		db.execSQL("DROP TABLE IF EXISTS Accounts");
		db.execSQL("DROP TABLE IF EXISTS Settings");
		this.onCreate(db);
	}    
}
