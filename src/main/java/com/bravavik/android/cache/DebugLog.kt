/*
 * Prints debug lines to standard output, tagged with the pid, thread id and calling class, when
 * global debug mode or the local debugEnabled switch is on. All failures are swallowed, so logging
 * never throws to the caller.
 */
package com.bravavik.android.cache

import com.bravavik.android.config.AdGlobalConfig

internal object DebugLog {

    var debugEnabled = false

    /**
     * Takes the class name from a fixed stack frame of a freshly created exception; any failure
     * returns the fallback text.
     */
    private fun getCallerClassName(): String {
        try {
            val stElements = RuntimeException("-AD-SDK -").stackTrace
            if (stElements.size >= 2) {
                return stElements[2].className
            }
        } catch (e: Throwable) {
        }
        return "Class Not Fount!"
    }

    fun logDebug(msg: String) {
        if (AdGlobalConfig.settings.isDebugMode() || debugEnabled)
            try {
                println(
                    "-AD-SDK -pid:" + android.os.Process.myPid() + " tid:" + Thread.currentThread()
                        .id + " >> " + getCallerClassName() + ">>:" + msg
                )
            } catch (e: Throwable) {
            }
    }
}
