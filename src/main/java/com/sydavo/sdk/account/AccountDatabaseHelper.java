/*
 * Keeps saved accounts in one SQLite table, reached through a single shared open-helper instance.
 * getInstance builds the helper on its first call and returns that same object afterwards, so
 * Context arguments on later calls are ignored. On a version bump, onUpgrade copies every row into
 * the in-memory accounts list, drops the table and calls onCreate. onCreate then recreates the
 * table and writes the copied rows back. readAccount maps one cursor row onto a NativeAccount and
 * does the reading during that copy.
 */
package com.sydavo.sdk.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sydavo.sdk.account2.NativeAccount;
import com.sydavo.sdk.util.Logger;

import java.util.ArrayList;
import java.util.List;

public class AccountDatabaseHelper extends SQLiteOpenHelper {
    private static AccountDatabaseHelper instance;

    public static final int DATABASE_VERSION = 1;
    /**
     * Holds the rows read by onUpgrade so that onCreate can reinsert them; it is empty on a fresh
     * install, so onCreate then only creates the table.
     */
    private List<NativeAccount> accounts = new ArrayList<>();
    public static final String DATABASE_NAME = "rm_account.db";


    public static final String TABLE_ACCOUNT_INFO = "account_infor";

    /**
     * These column names must match the keys used in onCreate and readAccount; id is assigned by
     * SQLite and is never read back.
     */
    public static final String CREATE_TABLE_ACCOUNT_INFO = "create table " + TABLE_ACCOUNT_INFO + "(" + "id integer primary key autoincrement,"

            + "indexnum Integer, "

            + "userid text, " + "username text, "

            + "userpwd text," + "userphone text, " + "loginway text, "

            + "loginname text,"

            + "preferpayway text)";


    public static final String DROP_TABLE_ACCOUNT_INFO = "drop table if exists "
            + TABLE_ACCOUNT_INFO;

    private AccountDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static AccountDatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AccountDatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {

        sqLiteDatabase.execSQL(CREATE_TABLE_ACCOUNT_INFO);
        // Each copied account is reinserted with indexnum set to 0, so earlier indexnum values are
        // lost; for example, two saved rows come back as two new rows, both with indexnum 0 and
        // newly assigned ids.
        if (accounts.size()>=1){
            for (int i=0;i<accounts.size();i++){
                NativeAccount nativeAccount =accounts.get(i);
                ContentValues cValue = new ContentValues();

                cValue.put("indexnum", 0);
                cValue.put("userid", nativeAccount.getUserId());
                cValue.put("username", nativeAccount.getUserName());
                cValue.put("userpwd",nativeAccount.getUserPwd());
                cValue.put("userphone", nativeAccount.getUserPhone());
                cValue.put("loginway", nativeAccount.getLoginWay());
                cValue.put("loginname", nativeAccount.getLoginName());
                cValue.put("preferpayway", nativeAccount.getPreferPayWay());
                sqLiteDatabase.insert(TABLE_ACCOUNT_INFO, null, cValue);
            }
        }
    }

    /** Reads the account in the cursor's current row. */
    static NativeAccount readAccount(Cursor cursor) {
        NativeAccount account = new NativeAccount();

        // Columns are looked up by name, so the column order returned by select * in onUpgrade
        // does not matter.
        account.setIndexNum(cursor.getInt(cursor.getColumnIndex("indexnum")));
        account.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
        account.setUserName(cursor.getString(cursor.getColumnIndex("username")));
        account.setUserPhone(cursor.getString(cursor.getColumnIndex("userphone")));
        account.setUserPwd(cursor.getString(cursor.getColumnIndex("userpwd")));
        account.setLoginWay(cursor.getString(cursor.getColumnIndex("loginway")));
        account.setLoginName(cursor.getString(cursor.getColumnIndex("loginname")));
        account.setPreferPayWay(cursor.getString(cursor.getColumnIndex("preferpayway")));
        return account;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.logError("", "onUpgrade oldversion" + oldVersion);
        try {

            Cursor cursor = db.rawQuery("select * from account_infor", null);
            while (cursor.moveToNext()) {
                // A row that fails to map is skipped, and the remaining rows are still copied.
                try {

                    accounts.add(readAccount(cursor));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The drop and recreate run even if the read above failed, and only what was copied before
        // the failure is written back.
        db.execSQL(DROP_TABLE_ACCOUNT_INFO);
        onCreate(db);
    }
}
