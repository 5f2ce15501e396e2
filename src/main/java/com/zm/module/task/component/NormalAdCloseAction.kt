/*
 * Close handler for the normal ad dialog: it passes the closed window's type to the page,
 * dismisses the dialog if it is still attached, and logs a close event.
 */
package com.zm.module.task.component

import com.bravavik.android.events.EventTracker as Analytics

class NormalAdCloseAction(private val webview: ZmX5WebView, private val closeCallBack: String,
                          private val type: Int, private val activityId: String): (Int) -> Unit{
    /**
     * windowType, the invoke argument, goes to the page, while the type given at construction
     * picks the tracking event; the two can differ.
     */
    override fun invoke(windowType: Int) {
        webview.callHandler(closeCallBack, windowType)
        // isAdded keeps the dismiss from running on a detached dialog, and
        // dismissAllowingStateLoss lets it run even after the host has saved its state.
        if(ZmX5WebViewHelper.normalAdDialog.isAdded){
            ZmX5WebViewHelper.normalAdDialog.dismissAllowingStateLoss()
        }
        // Types other than 3, 4, 5 and 6 close without any tracking.
        when(type){
            3 -> {
                Analytics.track("user_action", listOf("null","${activityId}_close_3", "null", "null"))
            }
            4 -> {
                Analytics.track("user_action", listOf("null","${activityId}_close_4", "null", "null"))
            }
            5 -> {
                Analytics.track("user_action", listOf("null","${activityId}_close_5", "null", "null"))
            }
            6 -> {
                Analytics.track("user_action", listOf("null","${activityId}_close_6", "null", "null"))
            }
        }
    }
}
