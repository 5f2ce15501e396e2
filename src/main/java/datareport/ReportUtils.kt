package datareport

import android.app.Activity
import com.bravavik.android.report.EventReporter
import enum_.AliveType

/** Alive and page reports of the launch flow. */
object ReportUtils {
    /**
     * The type's name goes out in lower case: LAUNCH is sent as "launch".
     */
    fun reportAlive(type: AliveType) = EventReporter.reportEvent("alive", type.name.lowercase(), emptyList())

    /**
     * Sends the page's simple class name, so renaming an activity changes the report.
     */
    fun reportAlive(activity: Activity) =
        EventReporter.reportEvent("alive", "page", listOf(activity.javaClass.simpleName))

    fun reportPreHomeUI() = EventReporter.reportEvent("page", "pre_home", emptyList())
}
