/*
 * Click handler for the normal ad dialog, picked by the dialog type. Type 6 notifies the page with
 * the type and reloads the game view model, and types 3 and 5 dismiss the dialog. Each of these
 * logs a click event tagged with the activity id and the type.
 */
package com.zm.module.task.component

import com.bravavik.android.events.EventTracker as Analytics
import com.zm.module.task.viewmodel.GameViewModel

class NormalAdClickAction(private val type: Int, private val activityId: String, private val webview: ZmX5WebView,
                          private val callBack: String, private val viewModel: GameViewModel?): () -> Unit{
    override fun invoke() {
        // Any other type does nothing, not even tracking.
        when(type){
            6 ->{
                webview.callHandler(callBack, type)
                // viewModel may be null; then only the page call and tracking happen.
                viewModel?.reload()
                Analytics.track("user_action", listOf("null","${activityId}_click_6", "null", "null"))
            }
            3, 5 ->{
                ZmX5WebViewHelper.normalAdDialog.dismissDialog()
                if(type == 3){
                    Analytics.track("user_action", listOf("null","${activityId}_click_3", "null", "null"))
                }else{
                    Analytics.track("user_action", listOf("null","${activityId}_click_5", "null", "null"))
                }
            }
        }
    }
}
