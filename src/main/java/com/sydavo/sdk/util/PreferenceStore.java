package com.sydavo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Each instance wraps the private "m_RM" file. Writes use commit, so they finish synchronously on
 * the calling thread.
 */
public class PreferenceStore {

    public final static String PREFS_NAME = "m_RM"; //SharedPreferences文件名
    private SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static PreferenceStore create(Context context) {
        return new PreferenceStore(context);
    }

    public void remove(String key) {
        prefs.edit().remove(key).commit();
    }

    public boolean getBoolean(String key, boolean value) {
        // An empty key returns false whatever default is passed.
        if (StrUtil.isEmpty(key)) return false;
        return prefs.getBoolean(key, value);
    }

    public String getString(String key, String... def) {
        // An empty key returns null, not the default. Only def[0] is used; with no default it is
        // "".
        if (StrUtil.isEmpty(key)) return null;
        String df = def.length >= 1 ? def[0] : "";
        return prefs.getString(key, df);
    }


    public boolean contains(String key) {
        if (StrUtil.isEmpty(key)) return false;
        return prefs.contains(key);
    }

    public void putBoolean(String key, boolean value) {
        if (StrUtil.isEmpty(key)) return ;
        prefs.edit().putBoolean(key, value).commit();
    }


    public void putString(String key, String value) {
        if (StrUtil.isEmpty(key)) return;
        prefs.edit().putString(key, value).commit();
    }


}
