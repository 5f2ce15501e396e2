package com.bravavik.android.badge

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat

/**
 * Shows a count on the launcher icon through a notification carrying that number (launchers
 * badge the icon from it); a count of 0 or less takes the badge off.
 */
object BadgeHelper {
    private const val CHANNEL_ID = "badge"
    /**
     * One fixed id, so each update replaces the last notification instead of stacking badges.
     */
    private const val NOTIFICATION_ID = 0x6ad6e

    fun updateBadge(context: Context, num: Int, resId: Int, launcherClassName: String) {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancelling the only badge notification clears the count.
        if (num <= 0) {
            manager.cancel(NOTIFICATION_ID)
            return
        }
        // Channels exist from Android 8. Creating an existing channel again does not replace its
        // settings, and low importance keeps it silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, CHANNEL_ID, NotificationManager.IMPORTANCE_LOW)
            channel.setShowBadge(true)
            manager.createNotificationChannel(channel)
        }
        // With an empty class name the app's launch intent is used. That can be null, leaving the
        // notification without a tap action.
        val launch = if (launcherClassName.isNotEmpty()) Intent().setClassName(context, launcherClassName)
        else context.packageManager.getLaunchIntentForPackage(context.packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(if (resId != 0) resId else context.applicationInfo.icon)
            .setNumber(num)
            .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
            .setAutoCancel(true)
            .setContentIntent(launch?.let {
                // FLAG_IMMUTABLE is required when targeting Android 12. Request code 0 with
                // UPDATE_CURRENT reuses one PendingIntent across updates.
                PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            })
            .build()
        manager.notify(NOTIFICATION_ID, notification)
    }
}
