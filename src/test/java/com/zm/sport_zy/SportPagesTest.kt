package com.zm.sport_zy

import android.app.Dialog
import android.hardware.Sensor
import android.hardware.SensorManager
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.cx.sd.R
import com.cx.sd.server.AppServer
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.startServer
import com.ys.peaswalk.waitUntil
import com.zm.common.router.KueRouter
import com.zm.sport_zy.fragment.ZyRunDetailFragment
import com.zm.sport_zy.fragment.ZyRunFragment
import com.zm.sport_zy.fragment.ZyRunSportFragment
import com.zm.sport_zy.fragment.ZyRunSzFragment
import com.zm.sport_zy.fragment.v2.SportAssistantFragment
import com.zm.sport_zy.util.StepManager
import configs.getSp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.util.ReflectionHelpers
import com.ys.peaswalk.repository.MainRepository
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder

@RunWith(RobolectricTestRunner::class)
class SportPagesTest {
    private lateinit var server: AppServer
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        server = startServer()
    }

    @After
    fun tearDown() = server.stop()

    private fun launch() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun page(): Fragment? = activity.supportFragmentManager.findFragmentById(R.id.main_container)

    /** The page in front: the main container's, or the page it hosts. */
    private fun front(): Fragment? = page()?.let { it.childFragmentManager.fragments.lastOrNull() ?: it }

    private fun click(id: Int) {
        front()!!.requireView().findViewById<View>(id).performClick()
        ShadowLooper.idleMainLooper()
    }

    private fun text(id: Int) = front()!!.requireView().findViewById<TextView>(id).text.toString()

    /** Opens the main screen's sport tab: the dumbbell trainer. */
    private fun openTrainer() {
        launch()
        // The trainer is the second tab, at index 1, so both tabs must be present first.
        waitUntil { activity.findViewById<android.view.ViewGroup>(R.id.main_tabs).childCount == 2 }
        activity.findViewById<android.view.ViewGroup>(R.id.main_tabs).getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(front() is ZyRunFragment)
    }

    @Test
    fun countdownStartsAndStops() {
        openTrainer()
        click(R.id.tv_two)
        // The tv_two chip loads 5 minutes.
        assertEquals("05:00", text(R.id.tv_min))
        click(R.id.iv_start)
        // Three seconds of looper time take 05:00 to 04:57.
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("04:57", text(R.id.tv_min))
        click(R.id.iv_stop)
        // After stop, five more seconds change nothing and the start button is visible again.
        ShadowLooper.idleMainLooper(5, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("04:57", text(R.id.tv_min))
        assertEquals(View.VISIBLE, front()!!.requireView().findViewById<View>(R.id.iv_start).visibility)
        // Another chip stops nothing running and loads its own time.
        click(R.id.tv_one)
        // Choosing another chip while stopped loads that chip's time.
        assertEquals("15:00", text(R.id.tv_min))
        // A countdown run out starts again from the highlighted chip's time.
        click(R.id.tv_two)
        click(R.id.iv_start)
        // 300 seconds run 05:00 down to 00:00.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.SECONDS)
        assertEquals("00:00", text(R.id.tv_min))
        click(R.id.iv_start)
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS)
        // Starting at 00:00 reloads the chip's 05:00, so one second later it shows 04:59.
        assertEquals("04:59", text(R.id.tv_min))
    }

    @Test
    fun eachTileOpensItsDescription() {
        openTrainer()
        click(R.id.ll_one)
        assertTrue(front() is ZyRunSportFragment)
        val titles = mapOf(
            R.id.ll_one to "练肩三角肌后束--俯身哑铃反向飞鸟",
            R.id.ll_two to "练背部\u00a0杠铃俯身划船",
            R.id.ll_three to "练肱二头肌 站姿哑铃交替弯举",
            R.id.ll_four to "肱三头肌--哑铃划船")
        for ((tile, title) in titles) {
            click(tile)
            val dialog: Dialog = ShadowDialog.getLatestDialog()
            assertTrue(dialog.isShowing)
            assertEquals(title, dialog.findViewById<TextView>(R.id.tv_title).text.toString())
            // The biceps text has no sixth tip.
            assertEquals(tile != R.id.ll_three, dialog.findViewById<View>(R.id.ll_six).visibility == View.VISIBLE)
            dialog.findViewById<View>(R.id.tv_close).performClick()
            assertFalse(dialog.isShowing)
        }
    }

    @Test
    fun articleForEachPosition() {
        openTrainer()
        click(R.id.ll_two)
        assertTrue(front() is ZyRunSzFragment)
        assertEquals("哑铃飞鸟的3个好处", text(R.id.tv_title_one))
        click(R.id.ll_back)
        assertTrue(front() is ZyRunFragment)
        click(R.id.tv_look_all)
        // tv_look_all opens the article at position 1, which has its own title.
        assertEquals(1, (front() as ZyRunSzFragment).position)
        assertEquals("哑铃飞鸟训练步骤", text(R.id.tv_title_one))
    }

    @Test
    fun detailPageGoesBack() {
        openTrainer()
        // Pushed through the router directly; no tile leads here in this test.
        KueRouter.push("/hw_run/zy_run_detail")
        ShadowLooper.idleMainLooper()
        assertTrue(front() is ZyRunDetailFragment)
        click(R.id.ll_back)
        assertTrue(front() is ZyRunFragment)
    }

    @Test
    @Config(qualifiers = "w411dp-h891dp") // a phone's height, room for the meal grid
    fun weekStripAndAMealTapAddToTheStepRecord() {
        // Set before the launch so the first answer makes the assistant page the front page.
        server.main.setReviewState(1)
        launch()
        waitUntil { front() is SportAssistantFragment }
        ShadowLooper.idleMainLooper()
        val assistant = front()!!
        val dates = assistant.requireView().findViewById<RecyclerView>(R.id.rsaf_rv_date)
        // The week strip shows 7 days with exactly one selected.
        assertEquals(7, dates.childCount)
        assertEquals(1, (0 until 7).count { dates.getChildAt(it).isSelected })
        dates.getChildAt(0).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(dates.getChildAt(0).isSelected)

        val sp = activity.getSp()
        val before = sp.getInt("review_step_record", -1)
        // The stored record starts between 400 and 799 inclusive; -1 would mean nothing was
        // stored.
        assertTrue(before in 400..799)
        assertEquals(before.toString(), assistant.requireView().findViewById<TextView>(R.id.rsaf_tv_step).text)
        val foods = assistant.requireView().findViewById<RecyclerView>(R.id.rsaf_rv_food)
        foods.getChildAt(1).performClick()
        ShadowLooper.idleMainLooper()
        val dialog = assistant.parentFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        // Only the digits of the dialog's text are kept: a text like "+120" reads as 120.
        val steps = dialog.requireView().findViewById<TextView>(com.zm.sport_zy.R.id.rsd_tv_step).text.toString().filter { it.isDigit() }.toInt()
        dialog.requireView().findViewById<View>(com.zm.sport_zy.R.id.rsd_tv_confirm).performClick()
        // Confirming adds exactly the dialog's steps to both the stored record and the shown
        // total.
        assertEquals(before + steps, sp.getInt("review_step_record", -1))
        assertEquals((before + steps).toString(), assistant.requireView().findViewById<TextView>(R.id.rsaf_tv_step).text)
    }

    @Test
    fun sensorStepsAreSavedForToday() {
        // The framework's clock (DateUtils.isToday) on the wall clock the app's code reads.
        android.os.SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val sensors = shadowOf(RuntimeEnvironment.getApplication().getSystemService(SensorManager::class.java))
        val detector = ShadowSensor.newInstance(Sensor.TYPE_STEP_DETECTOR)
        sensors.addSensor(detector)
        // A step counter is present as well; the events below go only to the detector.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER))
        // A new process here: the sensors are registered once per process, and this JVM ran earlier tests.
        ReflectionHelpers.setStaticField(MainRepository::class.java, "stepsStarted", false)
        launch()
        repeat(3) {
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(floatArrayOf(1f)).setTimestamp(it.toLong()).build())
        }
        assertEquals(3, StepManager.loadTodaySteps())
        // Today's total is also stored as JSON with its date.
        assertTrue(activity.getSp().getString("steps_of_day", "")!!.contains("\"step\":3"))
        // Midnight passes (the total was saved the day before): the next step starts the new day.
        activity.getSp().edit().putString("steps_of_day", """{"date":${System.currentTimeMillis() - android.text.format.DateUtils.DAY_IN_MILLIS},"step":3}""").commit()
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(detector).setValues(floatArrayOf(1f)).setTimestamp(3).build())
        // The new day starts from 1, not from 4.
        assertEquals(1, StepManager.loadTodaySteps())
    }
}
