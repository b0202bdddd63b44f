/*
 * Keeps the device's saved accounts in the account_infor table of AccountDatabaseHelper's
 * database, one row per user id, with indexnum marking the current one. saveAccount replaces the
 * user's row and then moves the current mark to it. The update methods each change one column of
 * one user's row, and queryAll reads every row back. A user id with no row makes an update change
 * nothing.
 */
package com.sydavo.sdk.account;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.sydavo.sdk.account2.NativeAccount;

import java.util.ArrayList;

/**
 * The accounts saved on this device, one row per user id in the account_infor table. The row with
 * indexnum 1 is the current account.
 */
public class AccountStore {

    private final AccountDatabaseHelper helper;

    public AccountStore(Context context) {
        helper = AccountDatabaseHelper.getInstance(context);
    }

    /**
     * Saves the account as the current one, replacing an earlier row of the same user id.
     */
    public void saveAccount(NativeAccount account) {
        SQLiteDatabase db = helper.getWritableDatabase();
        // Deleting first keeps one row per user id even when the same account is saved again, as
        // the re-login test checks.
        db.delete(AccountDatabaseHelper.TABLE_ACCOUNT_INFO, "userid = ?", new String[]{account.getUserId()});
        ContentValues values = new ContentValues();
        values.put("userid", account.getUserId());
        values.put("username", account.getUserName());
        values.put("userpwd", account.getUserPwd());
        values.put("userphone", account.getUserPhone());
        values.put("loginway", account.getLoginWay());
        values.put("loginname", account.getLoginName());
        values.put("preferpayway", account.getPreferPayWay());
        db.insert(AccountDatabaseHelper.TABLE_ACCOUNT_INFO, null, values);
        // Runs after the insert so the new row exists to receive indexnum 1.
        setCurrentAccount(account.getUserId());
    }

    public ArrayList<NativeAccount> queryAll() {
        ArrayList<NativeAccount> accounts = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(AccountDatabaseHelper.TABLE_ACCOUNT_INFO,
                null, null, null, null, null, "id");
        try {
            while (cursor.moveToNext()) {
                accounts.add(AccountDatabaseHelper.readAccount(cursor));
            }
        } finally {
            // Closed in finally so a row that fails to read does not leave the cursor open.
            cursor.close();
        }
        return accounts;
    }

    /**
     * Marks the account of this user id as the current one, and no other.
     */
    public void setCurrentAccount(String userId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("indexnum", 0);
        // Clears the mark on every row first; if no row has this user id, no account is current
        // afterwards.
        db.update(AccountDatabaseHelper.TABLE_ACCOUNT_INFO, values, null, null);
        update(userId, "indexnum", "1");
    }

    /**
     * Removes every saved account, not only the current one.
     */
    public void delete() {
        helper.getWritableDatabase().delete(AccountDatabaseHelper.TABLE_ACCOUNT_INFO, null, null);
    }

    public void updatePassword(String userId, String password) {
        update(userId, "userpwd", password);
    }

    public void updateUserName(String userId, String userName) {
        update(userId, "username", userName);
    }

    public void updatePhone(String userId, String phone) {
        update(userId, "userphone", phone);
    }

    public void updateLoginWay(String userId, String loginWay) {
        update(userId, "loginway", loginWay);
    }

    public void updateLoginName(String userId, String loginName) {
        update(userId, "loginname", loginName);
    }

    public void updatePreferPayWay(String userId, String payWay) {
        update(userId, "preferpayway", payWay);
    }

    /**
     * Matches by user id, so it changes only that user's row, and nothing when the id is unknown.
     */
    private void update(String userId, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        helper.getWritableDatabase().update(AccountDatabaseHelper.TABLE_ACCOUNT_INFO, values,
                "userid = ?", new String[]{userId});
    }
}
