package com.bravavik.android.guide

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.app.hubert.guide.model.GuidePage
import com.bravavik.android.guidesupport.GuideListener
import com.bravavik.android.guidesupport.GuideOverlay
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GuideBuilderTest {

    private fun overlays(activity: Activity): List<View> {
        val decor = activity.window.decorView as ViewGroup
        // Only guide overlays are counted; the decor's other children are left out.
        return (0 until decor.childCount).map { decor.getChildAt(it) }.filterIsInstance<GuideOverlay>()
    }

    @Test
    fun guideShowsItsPagesOnceAndIsDismissedByTaps() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val events = mutableListOf<String>()
        val listener = object : GuideListener {
            override fun onShowed(controller: GuideController) { events += "showed" }
            override fun onRemoved(controller: GuideController) { events += "removed" }
        }
        val builder = GuideBuilder(activity).setListener(listener)
            .addPage(GuidePage.newInstance()).addPage(GuidePage.newInstance())
        // Without a label, show() throws IllegalArgumentException, so nothing is shown and no
        // event is reported.
        assertThrows(IllegalArgumentException::class.java) { builder.show() }

        builder.setLabel("first_run").show()
        val overlay = overlays(activity).single()
        assertEquals(listOf("showed"), events)
        // Each tap moves to the next page. Two pages take two taps, and "removed" is reported only
        // after the last one.
        overlay.performClick()
        assertEquals(1, overlays(activity).size)
        overlay.performClick()
        assertEquals(0, overlays(activity).size)
        assertEquals(listOf("showed", "removed"), events)

        // a label is shown on the first run only
        builder.show()
        // Showing the same label a second time adds no overlay.
        assertEquals(0, overlays(activity).size)
    }
}
