package com.bravavik.android.util

import androidx.core.app.NotificationManagerCompat
import com.android.sdk.ent.component.LBaseApplication

object SwitchUtils {
    /** The user's own push switch: whether the system lets this app show notifications. */
    fun isPushSwitchOn(): Boolean = NotificationManagerCompat.from(LBaseApplication.application).areNotificationsEnabled()
}
