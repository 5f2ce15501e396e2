package com.bravavik.android.ad

import androidx.lifecycle.LifecycleOwner
import livedata.UserLiveData

/** Runs the block on each change of the user while the owner lives. */
object UserChangeObserver {
    fun observe(owner: LifecycleOwner, block: () -> Unit) {
        // The new value is not passed on; the block reads what it needs itself.
        UserLiveData.observe(owner) { block() }
    }
}
