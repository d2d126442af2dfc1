/*
 * Stores accounts and app settings in a local SQLite database through one shared instance.
 * getInstance builds the object on first use, which opens a writable database that every method
 * then reads or writes directly. Account queries map result columns by position into Account
 * objects. The settings methods work on a single Settings row: createSettings inserts it with
 * defaults, getSettings reads the first row, and each setter updates the row whose _id is 1.
 */
package com.renlatix.db;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import unnamed.Account;
import unnamed.AppSettings;
import unnamed.SettingsDatabaseHelper;

public class DatabaseSettingsManager extends Activity {

    private static DatabaseSettingsManager instance;
    private SettingsDatabaseHelper dbHelper;
    private SQLiteDatabase database;

    private DatabaseSettingsManager(Context context) {
        //DB values
        dbHelper = new SettingsDatabaseHelper(context);

        //open the database if it is not open yet
        if (database == null || !database.isOpen()) {
            // The connection opened here stays in the field and is reused by every query and
            // update below.
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * Only the context of the first call is used to build the database helper; later calls return
     * the same object and ignore their argument.
     */
    public static DatabaseSettingsManager getInstance(Context c) {
        if (instance == null) {
            instance = new DatabaseSettingsManager(c);
        }
        return instance;
    }

    public final Account getAccountByName(String name) {

        // The name is bound as a parameter. Precondition: a row with this name must exist, because
        // the columns are read right after moveToFirst. When several rows match, the first one is
        // used.
        Cursor cursor = database.rawQuery("SELECT * FROM Accounts WHERE account_name=?",
                new String[]{String.valueOf(name)});

        Account acct = new Account();
        startManagingCursor(cursor);
        cursor.moveToFirst();

        // Columns are read by position, so the Accounts table must list id, name, access key,
        // secret key and region in that order.
        acct.id = (cursor.getLong(0));
        acct.accountName = (cursor.getString(1));
        acct.accountAccessKey = (cursor.getString(2));
        acct.accountSecretKey = (cursor.getString(3));
        acct.currentRegion = (cursor.getString(4));


        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return acct;
    }

    public final List<Account> getAccounts() {

        List<Account> accounts = new ArrayList<>();
        // Sorted by _id descending, so the row with the highest _id comes first. On an empty
        // table, moveToFirst leaves the cursor after the last row and the method returns an empty
        // list.
        Cursor dbCursor = database.query("Accounts", null, null,
                null, null, null, "_id DESC");

        startManagingCursor(dbCursor);
        dbCursor.moveToFirst();

        while (dbCursor.isAfterLast() == false) {
            Account acct = new Account();
            acct.id = dbCursor.getLong(0);
            acct.accountName = dbCursor.getString(1);
            acct.accountAccessKey = dbCursor.getString(2);
            acct.accountSecretKey = dbCursor.getString(3);
            acct.currentRegion = dbCursor.getString(4);

            accounts.add(acct);
            dbCursor.moveToNext();
        }

        if (dbCursor != null && !dbCursor.isClosed()) {
            dbCursor.close();
        }

        return accounts;
    }

    public final void setShowNotif(int show) {
        // Like the other setters, this changes only the settings row with _id 1. If that row does
        // not exist, update affects zero rows and nothing is saved.
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_show_notif", show);
        database.update("Settings", cv, where, null);
    }

    public final void deleteAccount(Account acc) {
        long id = acc.id;
        // The id is a long, so concatenation yields a numeric clause such as _id = 7, which
        // deletes the rows whose _id equals it.
        String clause = "_id = " + id;

        //delete from accounts where account == acc
        database.delete("Accounts", clause, null);
    }

    /*
     * Updates the current region of the named account.
     */
    public final void updateAccountRegion(String accountName, String currentRegion) {
        ContentValues cv = new ContentValues();
        cv.put("account_name", accountName);
        cv.put("account_current_region", currentRegion);

        // Matches by name, so every account row with this name gets the new region. The name
        // column is rewritten with its own value.
        database.update("Accounts", cv, "account_name =? ", new String[]{accountName});
    }

    public final void addAccount(String accountName, String accountAccessKey, String accountSecretKey) {

        ContentValues cv = new ContentValues();

        cv.put("account_name", accountName);
        cv.put("account_access_key", accountAccessKey);
        cv.put("account_secret_key", accountSecretKey);

        // New accounts start in this fixed region until updateAccountRegion changes it.
        String usOption = "us-east-1 / US East (Northern Virginia)";
        cv.put("account_current_region", usOption);

        database.insert("Accounts", null, cv);
    }

    public final AppSettings getSettings() {
        // Reads the first Settings row. Like getAccountByName, it needs that row to exist before
        // the columns are read.
        Cursor cursor = database.rawQuery("SELECT * FROM Settings LIMIT 1", null);

        AppSettings settings = new AppSettings();
        startManagingCursor(cursor);
        cursor.moveToFirst();

        settings.id = cursor.getLong(0);
        settings.accountName = cursor.getString(1);
        // Stored integers come back as text through getString. For example, the show-notification
        // value of 1 written by createSettings reads as "1".
        settings.showNotif = cursor.getString(2);
        settings.autoStart = cursor.getString(3);
        settings.updateSecurityGroups = cursor.getString(4);
        settings.updateKeyPairs = cursor.getString(5);
        cursor.getString(6);
        settings.timeInterval = cursor.getString(7);

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return settings;
    }

    public final AppSettings createSettings(String accountName, String crash) {
        ContentValues cv = new ContentValues();

        cv.put("setting_account_name", accountName);
        cv.put("setting_show_notif", 1);
        cv.put("setting_auto_start", 1);
        cv.put("setting_update_secgroups", 0);
        cv.put("setting_update_keypairs", 0);
        cv.put("crash", crash);
        cv.put("setting_time", 10);

        // The row id returned by insert is not read. The object built below therefore has no id,
        // and only the account name, notification flag "1" and interval "10" are filled in; the
        // other fields keep their AppSettings defaults.
        database.insert("Settings", null, cv);

        AppSettings as = new AppSettings();
        as.accountName = accountName;
        as.showNotif = String.valueOf(1);
        as.timeInterval = String.valueOf(10);

        return as;
    }

    public final void setAutoStart(int start) {
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_auto_start", start);
        database.update("Settings", cv, where, null);
    }

    public final boolean hasAccessKey(String key) {
        int count;

        Cursor cursor =
                database.rawQuery(
                        "SELECT count(*) FROM Accounts WHERE "
                                + "account_access_key" + "=?",
                        new String[]{key});

        startManagingCursor(cursor);
        cursor.moveToFirst();

        // count(*) yields one row even when no account matches, so column 0 can be read and count
        // is then 0. Two accounts with the same key give 2, which returns true.
        count = cursor.getInt(0);

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return (count != 0);
    }

    public final void setUpdateSecGroups(int update) {
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_update_secgroups", update);
        database.update("Settings", cv, where, null);
    }

    public final void setAccountName(String acctName) {
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_account_name", acctName);
        database.update("Settings", cv, where, null);
    }

    public final void setUpdateKeyPairs(int update) {
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_update_keypairs", update);
        database.update("Settings", cv, where, null);
    }

    public final void setTime(int interval) {
        final String where = "_id=1";
        ContentValues cv = new ContentValues();
        cv.put("setting_time", interval);
        database.update("Settings", cv, where, null);
    }
}
