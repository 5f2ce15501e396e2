package app.sdk.common.core.report

import android.util.Log

/** The data-report SDK's own errors (a post that did not get through) go to the log. */
object ErrorReporter {
    @JvmStatic
    fun report(t: Throwable) {
        // Only the throwable's toString is logged, not its stack trace. Nothing is rethrown.
        Log.w("DataReport", "report failed: $t")
    }
}
