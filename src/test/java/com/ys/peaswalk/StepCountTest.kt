package com.ys.peaswalk

import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

/** In a class of its own: the step sensors are registered once per process (a test JVM here). */
@RunWith(RobolectricTestRunner::class)
class StepCountTest {
    @Test
    fun mainPageShowsTheSensorsStepsAndARelaunchCountsEachOnce() {
        // Also re-initialises the router with this test's Application.
        val server = startServer()
        // The framework's clock (DateUtils.isToday) on the wall clock the app's code reads.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        // Added before the first launch so the app finds the detector when it registers.
        sensors.addSensor(detector)
        // Launches the main screen and takes one step; gives the steps its page shows.
        fun step(): String {
            val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            waitUntil { activity.findViewById<TextView>(R.id.index_steps) != null }
            // Exactly one event per launch. If the relaunch registered a second listener, this one
            // event would be counted twice.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(floatArrayOf(1f)).setTimestamp(1).build())
            return activity.findViewById<TextView>(R.id.index_steps).text.toString()
        }
        assertEquals("今日步数 1", step())
        // The count carries over across launches: 1 then 2, not 1 then 1 or 1 then 3.
        assertEquals("今日步数 2", step())
        server.stop()
    }
}
