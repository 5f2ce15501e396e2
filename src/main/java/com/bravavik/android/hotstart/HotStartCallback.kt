/*
 * Lets callers check hot state, take a pending Intent and trigger a hot start.
 */
package com.bravavik.android.hotstart

import android.content.Intent

interface HotStartCallback {
    fun inHotState(): Boolean
    fun consumeIntentTask(): Intent?
    fun performHotStart()
}
