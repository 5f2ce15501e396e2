/*
 * Tells the page whether the user is logged in: a tourist is sent to the login route and answered
 * false, and a logged-in user is answered true.
 */
package com.zm.module.task.component

import com.bravavik.android.events.EventTracker as Analytics
import com.zm.common.router.KueRouter
import configs.Constants
import org.json.JSONObject

object LoginHandler : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        try {
            if(Constants.IS_TOURIST){
                // data is parsed as JSON only for tourists; a payload that cannot be parsed lands
                // in the catch, and the page gets "0".
                val obj = JSONObject(data.toString())
                // A missing "from" becomes an empty string, which is still passed to the route and
                // to the tracking event.
                val from = if(obj.has("from")) obj.getString("from") else ""
                KueRouter.push("/module_mine/index/login", mapOf(
                        "from" to from
                ))
                if(from != null)
                    Analytics.track("user_action", listOf("login", "login_click", "null", "null", from))
                callback.onResult(false)
            }else{
                callback.onResult(true)
            }
        } catch (e: Exception) {
            callback.onResult("0")
        }
    }

}
