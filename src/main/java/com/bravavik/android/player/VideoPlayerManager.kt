package com.bravavik.android.player

import android.app.Activity
import android.media.MediaPlayer

/**
 * Keeps the video players of each activity; once the first player is attached, an ActivityTracker
 * releases and detaches an activity's players when it is destroyed.
 */
class VideoPlayerManager private constructor() {
    /**
     * An activity stays in this map until detach removes it.
     */
    private val players = HashMap<Activity, MutableList<MediaPlayer>>()
    private val tracker = ActivityTracker()
    private var tracking = false

    fun attach(activity: Activity, player: MediaPlayer) {
        // The lifecycle callbacks are registered once, on the first attach, through that
        // activity's application.
        if (!tracking) {
            activity.application.registerActivityLifecycleCallbacks(tracker)
            tracking = true
        }
        players.getOrPut(activity) { mutableListOf() }.add(player)
    }

    /**
     * Releases the players but keeps them listed; detach drops them. A null or unknown activity
     * does nothing.
     */
    fun release(activity: Activity?) {
        players[activity]?.forEach { it.release() }
    }

    fun detach(activity: Activity?) {
        players.remove(activity)
    }

    companion object {
        private val sharedInstance by lazy { VideoPlayerManager() }

        @JvmStatic
        fun getInstance(): VideoPlayerManager = sharedInstance
    }
}
