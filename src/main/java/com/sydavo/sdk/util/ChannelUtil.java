/*
 * Reads a channel string embedded in the installed APK's entry names: it opens the APK at
 * sourceDir as a zip, takes the first entry whose name contains the META-INF/bc_ marker and
 * Base64-decodes the rest of that name through Base64Utils. Returns "" when no entry matches or
 * the APK cannot be read; the zip is closed in every case.
 */
package com.sydavo.sdk.util;

import android.content.Context;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
    public static String getChannel(Context app) {
        ZipFile zipfile = null;
        String channel = "";
        try {
            final String SEARCH = "META-INF/bc_";
            String apkPath = app.getApplicationInfo().sourceDir;
            zipfile = new ZipFile(apkPath);
            Enumeration e = zipfile.entries();
            while (e.hasMoreElements()) {
                ZipEntry entry = ((ZipEntry) e.nextElement());
                String entryName = entry.getName();
                if (entryName.contains(SEARCH)) {
                    // For an entry named META-INF/bc_XYZ, the string XYZ is what gets decoded.
                    entryName = entryName.replace(SEARCH, "");
                    channel = Base64Utils.decodeBase64(entryName);
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return channel;
    }
}
