package com.bravavik.android.reward

/** What a self-hosted reward video tells its ad view while it plays. */
interface RewardAdListener {
    fun onAdShow()
    fun onAdVideoBarClick()
    fun onVideoComplete()
    /**
     * Playback failure; closing is reported separately through onAdClose.
     */
    fun onVideoError()
    fun onAdClose()
}
