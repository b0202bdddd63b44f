/*
 * Reads values the host app declares about itself: meta-data entries from its manifest application
 * element, plus its label, package name and version from the package manager. Most getters are
 * one-line wrappers that pass a fixed meta-data key to getMetaData, which turns every lookup
 * failure into an empty string, so a missing key and an empty value both come back as "". All
 * methods are static and keep no state; each call queries the package manager again.
 */
package com.sydavo.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppInfo {
    /**
     * 获取appid
     */
    public static String getAppId(Context context) {
        return getMetaData(context, "RM_APP_ID");
    }

    /**
     * 获取ChannelId 渠道ID
     */
    public static String getChannelId(Context context) {
        return getMetaData(context, "RM_CHANNEL_ID");
    }

    /**
     * Returns the integer stored under key, or 0 when the key is absent (logged), when there is no
     * meta-data bundle, or when the stored value is not an Integer (the cast throws and is
     * caught); a stored 0 looks the same as these cases.
     */
    public static int getMetaDataInt(Context context, String key) {
        int result = 0;
        PackageManager manager;
        ApplicationInfo info;
        try {
            manager = context.getPackageManager();
            info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData.containsKey(key)) {
                result = (int) info.metaData.get(key);
            } else {
                Logger.logError("", "meta-data 中不存在key=" + key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Any failure along the way, including no meta-data bundle or no entry for key (o is then
     * null, so toString throws), is caught and leaves result as "". Numeric meta-data comes back
     * as its toString form, e.g. an integer 123 yields "123".
     */
    public static String getMetaData(Context context, String key) {
        String result = "";
        PackageManager manager;
        ApplicationInfo info;
        Object o;
        try {
            manager = context.getPackageManager();
            info = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            o = info.metaData.get(key);
            result = o.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Surrounding whitespace is dropped, so a value of " abc " is returned as "abc".
        return result != null ? result.trim() : "";
    }


    public static String getGdtId(Context context) {
        return getMetaData(context, "GDT_ID");
    }

    public static String getGdtKey(Context context) {
        return getMetaData(context, "GDT_Key");
    }

    public static String getGameId(Context context) {
        return getMetaData(context, "RM_GAME_ID");
    }

    /**
     * Returns the label the package manager shows for this app, looked up from its own application
     * info and cast to String.
     */
    public static String getAppName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        String applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }

    public static String getPackageId(Context context) {
        return getMetaData(context, "RM_PACKAGE_ID");
    }

    //获取包名
    public static String getPackageName(Context context){
        // Any exception here yields null, not the empty string that the meta-data getters return.
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            String packageName = packageInfo.packageName;
            return packageName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    public static String getJrttId(Context context) {
        return getMetaData(context, "JRTT_ID");
    }

    public static String getTapTapClientId(Context context) {
        return getMetaData(context, "TapTap_Client_ID");
    }

    public static String getTrackingKey(Context context) {
        return getMetaData(context, "Tracking_Key");
    }

    public static String getUmKey(Context context) {
        return getMetaData(context, "UM_Key");
    }

    public static String getUmLoginSecret(Context context) {
        return getMetaData(context, "UM_Login_Secret");
    }

    /**
     * Returns 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionCode;
    }

    /**
     * Returns "" only when the lookup throws; otherwise it is whatever versionName the package
     * declares, which may be null.
     */
    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getWxId(Context context) {
        return getMetaData(context, "WX_ID");
    }

    public static String getWxSecret(Context context) {

        return getMetaData(context, "WX_Secret");
    }

}
