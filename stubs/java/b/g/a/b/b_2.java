package b.g.a.b;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in (under the shrunk name the SDK calls) for an ad-attribution service's entry point: it
 * only logs what it is given, under the tag "Tracking".
 */
public class b_2 {

    public static void y(Application application, a_2 settings) {
        Log.i("Tracking", "init " + settings.a + " " + settings.b + " " + settings.c);
    }

    public static void V(String userId) {
        Log.i("Tracking", "login " + userId);
    }

    public static void c0(String userId) {
        Log.i("Tracking", "register " + userId);
    }

    public static void Y(String orderId, String currency, float amount) {
        Log.i("Tracking", "order " + orderId + " " + currency + " " + amount);
    }

    public static void a0(String orderId, String payment, String currency, float amount) {
        Log.i("Tracking", "payment " + orderId + " " + payment + " " + currency + " " + amount);
    }
}
