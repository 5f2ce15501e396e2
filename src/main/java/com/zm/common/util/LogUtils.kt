package com.zm.common.util

import com.bravavik.android.cache.Logger

/** The base library's log calls, written through the app's [Logger]. */
object LogUtils {
    /**
     * The tagged logger is looked up again on every call.
     */
    fun debug(tag: String, msg: String) = Logger.withTag(tag).debug(msg)

    fun tag(tag: String) = Tagged(tag)

    class Tagged(private val tag: String) {
        fun i(msg: String) = Logger.withTag(tag).info(msg)
        fun d(msg: String) = Logger.withTag(tag).debug(msg)
        // Logs the throwable itself, not only its message.
        fun e(t: Throwable) = Logger.withTag(tag).errorThrowable(t)
    }
}
