package com.android.sdk.lib.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * The activity in front, read as {@code BaseActivity.context} or {@code BaseActivity.getContext()}.
 * {@link #track(Application)} keeps it current from the application's activity callbacks.
 */
public final class BaseActivity {
    public static Activity context;

    private BaseActivity() {
    }

    public static Activity getContext() {
        return context;
    }

    public static Activity getActivity() {
        return context;
    }

    public static void track(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { context = a; }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { context = a; }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { if (context == a) context = null; }
        });
    }
}
