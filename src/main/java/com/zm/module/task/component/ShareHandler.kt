/*
 * Bridge handler that saves a mini program share from the page's JSON (appId and path) and, when
 * an id is given, reports success back to the page and logs it.
 */
package com.zm.module.task.component

import com.bravavik.android.events.EventTracker as Analytics
import com.zm.module.share.ShareUntil
import org.json.JSONObject

class ShareHandler(private val webview:ZmX5WebView): ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        // With no payload or a JSON null, it returns without using the callback.
        if (data == null || data == JSONObject.NULL) return
        val obj = JSONObject(data.toString())
        val id = obj.optString("id")
        // appId and path are required and getString throws if either is missing, while optString
        // turns a missing id into an empty string, which skips the success report.
        val appId = obj.getString("appId")
        val path = obj.getString("path")
        ShareUntil.saveMiniProgram(appId,   path)
        if (id != null && id.length != 0) {
            webview.callHandler("openAutoDownloadSuccess", id)
            Analytics.track("user_action", listOf("null","huanxing_wechatmini", "null", "null",appId))
        }
    }
}
