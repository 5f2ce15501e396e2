/*
 * Forwards a Lifecycle's ON_START and ON_STOP events to an AppStateListener as onForeground and
 * onBackground calls, logging each event. It only receives events once added as an observer to a
 * Lifecycle. The listener is fixed at construction, and a null listener leaves both handlers only
 * logging.
 */
package com.zm.sdk_badge;

import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.bravavik.android.lifecycle.AppStateListener;

public class LifecyclerChecker implements LifecycleObserver {

    private AppStateListener listener;

    public LifecyclerChecker(AppStateListener listener) {
        this.listener = listener;
    }

    // 当应用运行在前台的时候调用
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private void onAppForeground() {
        Log.e("LifecyclerChecker", "LifecycleChecker onAppForeground ON_START");
        if(listener != null){
            // Anything the listener throws is swallowed here, so it never reaches the lifecycle
            // event dispatch.
            try {
                listener.onForeground();
            }catch (Throwable ignore){
            }
        }
    }

    // 当应用运行在后台的时候调用
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private void onAppBackground() {
        Log.e("LifecyclerChecker","LifecycleChecker onAppBackground ON_STOP");
        if(listener != null){
            try {
                listener.onBackground();
            }catch (Throwable ignore){
            }
        }
    }
}
