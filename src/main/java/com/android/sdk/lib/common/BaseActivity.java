package com.android.sdk.lib.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's base activity (Bugly shows its upgrade screens over it), and the activity in front,
 * read as {@code BaseActivity.context} or {@code BaseActivity.getContext()}, and the
 * FragmentActivity in front (or below a plain activity) through {@code BaseActivity.activity} or
 * {@code getActivity()}.
 * {@link #track(Application)} keeps it current from the application's activity callbacks.
 */
public class BaseActivity extends Activity {
    public static Activity context;
    public static FragmentActivity activity;

    public static Activity getContext() {
        return context;
    }

    public static FragmentActivity getActivity() {
        return activity;
    }

    private static void front(Activity a) {
        context = a;
        // a plain activity in front (the WeChat result screen) leaves the FragmentActivity below it
        if (a instanceof FragmentActivity) activity = (FragmentActivity) a;
    }

    public static void track(Application app) {
        // Call this once. Each call adds another set of callbacks.
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            // Both created and resumed move the front, so a new activity counts before it is
            // resumed.
            @Override public void onActivityCreated(Activity a, Bundle b) { front(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { front(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            // A field is cleared only if it still holds the destroyed activity. This way a
            // destroyed activity underneath does not wipe the one in front.
            @Override public void onActivityDestroyed(Activity a) { if (context == a) context = null; if (activity == a) activity = null; }
        });
    }
}
