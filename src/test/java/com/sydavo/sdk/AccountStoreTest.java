/*
 * Checks SdkManager's account saving against the database. Two saved accounts read back with the
 * latest one current. A second save of the same user id replaces its row and makes it current. A
 * database upgrade keeps the rows.
 */
package com.sydavo.sdk;

import static org.junit.Assert.assertEquals;

import com.sydavo.sdk.account.AccountDatabaseHelper;
import com.sydavo.sdk.account2.NativeAccount;
import com.sydavo.sdk.core.SdkManager;

import org.junit.Test;

public class AccountStoreTest extends SdkTestBase {

    private static NativeAccount account(String userId, String name) {
        NativeAccount account = new NativeAccount();
        account.setUserId(userId);
        account.setUserName(name);
        account.setUserPwd("pw" + userId);
        account.setLoginWay("1");
        account.setLoginName(name);
        return account;
    }

    @Test
    public void savedAccountsAreReadBackWithTheLastOneCurrent() {
        SdkManager sdk = SdkManager.getInstance(game);
        sdk.saveAccount(account("1", "alice"));
        sdk.saveAccount(account("2", "bob"));

        // Emptying the in-memory list first makes the assertions depend on what refreshAccounts
        // reads from the database.
        sdk.accountList.clear();
        sdk.refreshAccounts();

        assertEquals(2, sdk.accountList.size());
        assertEquals("bob", sdk.loginAccount.getLoginName());
        assertEquals("pw2", sdk.loginAccount.getUserPwd());
    }

    @Test
    public void loggingInAgainUpdatesTheRowAndMakesItCurrent() {
        SdkManager sdk = SdkManager.getInstance(game);
        sdk.saveAccount(account("1", "alice"));
        sdk.saveAccount(account("2", "bob"));
        NativeAccount again = account("1", "alice");
        again.setUserPwd("newpw");
        // Same user id with a new password: the row count must stay at two, and the current
        // account must switch back to user 1 with the new password.
        sdk.saveAccount(again);

        assertEquals(2, sdk.accountList.size());
        assertEquals("1", sdk.loginAccount.getUserId());
        assertEquals("newpw", sdk.loginAccount.getUserPwd());
    }

    @Test
    public void anUpgradeOfTheDatabaseKeepsTheSavedAccounts() {
        SdkManager sdk = SdkManager.getInstance(game);
        sdk.saveAccount(account("1", "alice"));
        AccountDatabaseHelper helper = AccountDatabaseHelper.getInstance(game);
        // Calls onUpgrade directly from version 1 to 2 on the live database, then reloads to see
        // the saved password survive.
        helper.onUpgrade(helper.getWritableDatabase(), 1, 2);

        sdk.refreshAccounts();
        assertEquals(1, sdk.accountList.size());
        assertEquals("pw1", sdk.accountList.get(0).getUserPwd());
    }
}
