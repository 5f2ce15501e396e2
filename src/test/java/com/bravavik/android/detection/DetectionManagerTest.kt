package com.bravavik.android.detection

import android.content.Context
import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.appevent.AppEventListener
import com.geek.detection.DetectionEntry
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DetectionManagerTest {
    /**
     * Values reported through onRValueChanged, in order. The first check compares the whole list.
     */
    private val posted = mutableListOf<Float>()
    private val listener = object : AppEventListener {
        override fun onRValueChanged(value: Float) {
            posted.add(value)
        }
    }

    @Test
    fun detectionResultIsStoredAndPosted() {
        // The listener is unregistered in finally so that a failed assertion cannot leave it
        // registered for other tests.
        EventCenter.register(listener)
        try {
            // started by the app's startup; a config change runs the SDK's check again
            assertTrue(DetectionManager.isInitialized())
            DetectionManager.updateConfig()
            // A config change posts exactly one value, the SDK's current detection value, and
            // leaves the type at 0.
            assertEquals(listOf(DetectionEntry.getDetectionValue()), posted)
            assertEquals(0, DetectionManager.getType())

            // a secondary source gives way to the stored risk score
            RuntimeEnvironment.getApplication().getSharedPreferences("device_model", Context.MODE_PRIVATE)
                .edit().putFloat("detect_value", 0.5f).commit()
            // The callback's -0.2 is not what gets posted. The stored 0.5 is posted instead,
            // becomes the threshold, and sets the type to 1.
            DetectionManager.DetectionCallback().onLayoutChanged(-0.2f, 1, 1)
            assertEquals(0.5f, posted.last(), 0f)
            assertEquals(1, DetectionManager.getType())
            assertEquals(0.5f, DetectionManager.getDetectionThreshold(), 0f)
        } finally {
            EventCenter.unregister(listener)
        }
    }

    @Test
    fun aDetectionValueAtTheUpValueBlacklistsTheDevice() {
        assertFalse(InformationCenter.isBlacklisted)
        // A value equal to upValue is already enough to blacklist.
        DetectionManager.DetectionCallback().onLayoutChanged(DetectionManager.upValue, 3, 4098)
        assertTrue(InformationCenter.isBlacklisted)
    }
}
