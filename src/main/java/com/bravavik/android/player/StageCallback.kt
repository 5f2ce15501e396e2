/*
 * Internal callback that is invoked with a PlayStage value.
 */
package com.bravavik.android.player

import com.bravavik.android.stage.PlayStage

internal interface StageCallback {
    fun onStage(stage: PlayStage)
}
