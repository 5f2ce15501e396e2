package com.android.sdk.ent.platform.keepalive.ls

import android.app.Activity
import android.os.Looper
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwnerInitializer
import com.bravavik.android.appstate.AppStateNotifier
import com.bravavik.android.lifecycle.AppStateListener
import com.zm.sdk_badge.LifecyclerChecker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ForegroundCheckerTest {

    /**
     * Records transitions in the order they arrive.
     */
    private class Recorder : AppStateListener {
        val seen = mutableListOf<String>()
        override fun onForeground() { seen += "fg" }
        override fun onBackground() { seen += "bg" }
    }

    @Test
    fun processForegroundAndBackgroundReachTheListeners() {
        val notified = Recorder()
        val direct = Recorder()
        // notified hears through AppStateNotifier, direct through LifecyclerChecker on the
        // lifecycle.
        AppStateNotifier.register(notified)
        // the manifest's provider, which Robolectric does not start by itself
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer::class.java)
        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        lifecycle.addObserver(ForegroundChecker())
        lifecycle.addObserver(LifecyclerChecker(direct))

        // setup runs create, start and resume, taking the process to the foreground.
        val controller = Robolectric.buildActivity(Activity::class.java).setup()
        assertEquals(true, ForegroundChecker.isForeground())
        controller.pause().stop()
        // ProcessLifecycleOwner waits 700 ms before it calls the app stopped
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(false, ForegroundChecker.isForeground())
        controller.start().resume()

        // One entry per transition, none doubled, in both paths.
        assertEquals(listOf("fg", "bg", "fg"), notified.seen)
        assertEquals(listOf("fg", "bg", "fg"), direct.seen)
        // AppStateNotifier outlives the test, so the recorder is removed.
        AppStateNotifier.unregister(notified)
    }
}
