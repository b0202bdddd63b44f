package com.sydavo.sdk.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.sydavo.sdk.report.OnlineTimeReporter;

import java.util.List;

/**
 * Thread that ticks once a second and reports online time through OnlineTimeReporter. The counters
 * are static, so every instance shares them.
 */
public class ForegroundWatcher extends Thread {

    public static int launchCount = 0;
    public static int elapsedMillis = 0;

    public static boolean useFixedTarget = false;
    public static int fixedTarget = 0;

    /**
     * Gaps in ms between reports: 20s, 30s, 60s, 90s, then 120s for every later report.
     */
    private int[] delays = new int[]{20000, 30000, 60000, 90000, 120000};
    private final Object lock = new Object();
    private volatile boolean paused = false;
    private Activity activity;

    public ForegroundWatcher(Activity activity) {
        this.activity = activity;
    }

    private void waitIfPaused() {
        // Waits until resumeWatcher notifies, unless it already has; the loop in run checks paused
        // again after each wake.
        synchronized (lock) {
            try {
                if (paused) lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }


    private void checkAndShow() {
        // The first tick reports right away with the current elapsed time and does not reset it.
        if (launchCount == 0) {
            new OnlineTimeReporter(elapsedMillis, activity).report();
            launchCount++;
            return;
        }
        // Elapsed time moves in whole seconds, so a target must be a multiple of 1000 to ever
        // match.
        elapsedMillis += 1000;
        // A fixed target replaces the schedule, giving one report every fixedTarget ms.
        if (useFixedTarget) {
            if (elapsedMillis == fixedTarget) {
                new OnlineTimeReporter(fixedTarget, activity).report();
            } else {
                return;
            }
        } else {
            // launchCount n from 1 to 5 uses delays[n-1], e.g. launchCount 3 reports at 60000;
            // beyond 5 it uses 120000.
            if (launchCount <= delays.length && elapsedMillis == delays[launchCount - 1]) {
                new OnlineTimeReporter(elapsedMillis, activity).report();
            } else if (launchCount > delays.length && elapsedMillis == delays[delays.length - 1]) {
                new OnlineTimeReporter(elapsedMillis, activity).report();
            } else {
                return;
            }
        }

        // Reset only after a report, so elapsed time is always counted from the last one.
        launchCount++;
        elapsedMillis = 0;
    }

    public int getElapsedMillis() {
        return elapsedMillis;
    }

    public boolean isAppInForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(1);
        if (!runningTasks.isEmpty()) {
            ActivityManager.RunningTaskInfo topTaskInfo = runningTasks.get(0); //get front runningtask
            ComponentName topActivity = topTaskInfo.topActivity; //get top activity
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                // 应用处于前台
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false as soon as the app's process is found with any importance below foreground.
     */
    public boolean isAppProcessForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    // 应用程序处于前台运行
                    return true;
                } else {
                    break;
                }
            }
        }
        return false;
    }


    public void pause() {
        paused = true;
    }

    public void resumeWatcher() {
        // Cleared before notifying so the woken thread leaves its pause loop.
        paused = false;
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    @Override
    public void run() {
        // Reached only once the tick loop ends on an exception. The looper is quit first, so loop
        // runs what is already queued and the thread ends.
        Looper.prepare();
        super.run();
        while (true) {
            try {
                while (paused) {
                    Logger.logError("", "pause");
                    waitIfPaused();
                }
            } catch (NullPointerException e) {
                Logger.logError("", "NullPointerException e: " + e.toString());
                e.printStackTrace();
                break;
            }

            try {
                // No sleep before the first report, so it goes out at once.
                if (launchCount != 0) Thread.sleep(1000);

                checkAndShow();

            } catch (Exception e) {
                Logger.logError("", "Exception e: " + e.toString());
                e.printStackTrace();
                break;
            }
        }
        Looper.myLooper().quitSafely();
        Looper.loop();
    }

}
