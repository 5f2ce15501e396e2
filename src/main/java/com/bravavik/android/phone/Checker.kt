package com.bravavik.android.phone

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import com.android.sdk.lib.common.BaseApplication

/** Whether the phone can place a call now. */
object Checker {
    /** The phone's call state, as its audio mode: normal, ringing, in a call or in a voice chat. */
    @JvmStatic
    fun callState(): Int = (BaseApplication.app.getSystemService(Context.AUDIO_SERVICE) as AudioManager).mode

    /** A call can be placed from a live [activity] while no call rings or goes on. */
    @JvmStatic
    fun canCall(activity: Activity?, state: Int): Boolean =
        activity != null && !activity.isFinishing && state == AudioManager.MODE_NORMAL
}
