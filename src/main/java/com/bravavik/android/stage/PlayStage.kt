package com.bravavik.android.stage

/**
 * Stages a video player goes through.
 */
enum class PlayStage {
    /**
     * Listed in play order; ERROR stands apart from the sequence.
     */
    IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, ERROR
}
