/*
 * Internal listener that is notified when playback moves to another PlayStage.
 */
package com.bravavik.android.player

import com.bravavik.android.stage.PlayStage

internal interface StageListener {
    fun onStageChanged(stage: PlayStage)
}
