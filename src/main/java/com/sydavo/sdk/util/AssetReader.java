package com.sydavo.sdk.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Reads text assets as UTF-8. Both methods return "" when the asset can't be opened or decoded.
 */
public class AssetReader {
    
    public static String readAssetText(Context context, String filename) {
        String retStr = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filename), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder buffer = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                buffer.append(line);
            bufReader.close();
            inputReader.close();
            retStr = buffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return retStr;
    }


    public static String readAssetLines(Context context, String filename) {
        String retStr = "";
        try {
            InputStreamReader inputReader = new InputStreamReader(context.getAssets().open(filename), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputReader);
            String line = "";
            StringBuilder buffer = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                buffer.append(line + "\n");
            bufReader.close();
            inputReader.close();
            retStr = buffer.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return retStr;
    }
    
}
