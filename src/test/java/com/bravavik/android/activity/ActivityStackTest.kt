package com.bravavik.android.activity

import android.app.Activity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ActivityStackTest {

    @Test
    fun topFollowsPushAndFinish() {
        // The stack is shared across tests, so finishAll first clears anything left over.
        val stack = ActivityStack.getInstance()!!
        stack.finishAll()
        val first = Robolectric.buildActivity(Activity::class.java).setup().get()
        val second = Robolectric.buildActivity(Activity::class.java).setup().get()
        stack.pushActivity(first)
        stack.pushActivity(second)
        assertSame(second, stack.getTopActivity())

        // The top is finished and removed, so first becomes top again.
        stack.finishTop()
        assertTrue(second.isFinishing)
        assertSame(first, stack.getTopActivity())

        stack.finishAll()
        assertTrue(first.isFinishing)
        // After finishAll no activity of the class remains in the stack.
        assertNull(stack.getActivity(Activity::class.java))
        assertFalse(stack.activityStack!!.contains(first))
    }
}
