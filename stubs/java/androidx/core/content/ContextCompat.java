/*
 * This calls Context.checkSelfPermission, which exists only from API 23, whereas AndroidX's
 * ContextCompat also works on older API levels.
 */
package androidx.core.content;

import android.content.Context;

/**
 * Stand-in for AndroidX's ContextCompat (not served here): hands on to the framework.
 */
public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
