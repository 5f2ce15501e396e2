package com.zm.sdk_badge

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AutoUpdateReceiverTest {

    @Test
    fun broadcastCountBecomesTheBadgeAndZeroClearsIt() {
        val app = RuntimeEnvironment.getApplication()
        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        fun send(num: Int) {
            // An explicit intent to the receiver. The extra keys are spelled exactly as the
            // receiver reads them.
            app.sendBroadcast(Intent(app, AutoUpdateReceiver::class.java)
                .putExtra("BRADGE_NUM", num)
                .putExtra("BRADGE_ICON", android.R.drawable.star_on)
                .putExtra("BRADGE_ACTIVITY", Activity::class.java.name))
            // The broadcast is only delivered when the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
        }

        send(7)
        assertEquals(7, notifications.allNotifications.single().number)
        send(3)
        // A new count replaces the earlier notification, so there is still exactly one.
        assertEquals(3, notifications.allNotifications.single().number)
        send(0)
        // A count of 0 removes the badge notification.
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
