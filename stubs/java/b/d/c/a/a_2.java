package b.d.c.a;

import android.content.Context;

/**
 * Stand-in (under the shrunk name the SDK calls) for an ad platform's sub-channel reader. It
 * reads the channel that the platform writes into a packaged APK; a build made here carries none,
 * so it answers "".
 */
public class a_2 {

    public static String f(Context context) {
        return "";
    }
}
