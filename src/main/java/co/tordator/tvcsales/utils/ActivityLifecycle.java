/*
 * Counts activities that are started but not yet stopped, using the application's lifecycle
 * callbacks; isForeground reads that count. init has to run once, before any activity starts. An
 * activity started earlier would only be counted on its stop, which leaves the count one too low.
 */
package co.tordator.tvcsales.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground: some activity of it is started and not stopped.
 */
public class ActivityLifecycle implements Application.ActivityLifecycleCallbacks {

    private static int startedCount = 0;

    public static void init(Application app) {
        app.registerActivityLifecycleCallbacks(new ActivityLifecycle());
    }

    public static boolean isForeground() {
        return startedCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops. The count
        // stays above zero, so the app never looks backgrounded during the switch.
        startedCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
