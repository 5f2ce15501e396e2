/*
 * Ties the shared ad view held in ZmX5WebViewHelper.adView to a fragment's lifetime and destroys
 * that view when the fragment is destroyed.
 */
package com.zm.module.task.component

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

class AdLifecycleObserver(private val fragment: Fragment):LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(owner: LifecycleOwner?) {
        // The observer unregisters itself first, so the fragment's lifecycle keeps no reference to
        // it.
        fragment.lifecycle.removeObserver(this)
        ZmX5WebViewHelper.adView?.destroy()
    }
}
