/*
 * Callback that receives the current playback position along with the total duration.
 */
package com.bravavik.android.player

interface ProgressListener {
    /**
     * 当前播放进度
     */
    fun onProgress(currPos: Long, duration: Long)
}
