/*
 * Opens a URL sent by the page. Absolute links with the prefix tested below open
 * CustomerServiceActivity, and other http links go to the task page route. Anything else is
 * treated as a path and appended to the H5 base address before it goes to that route.
 */
package com.zm.module.task.component

import android.content.Intent
import com.zm.common.router.KueRouter
import org.json.JSONObject

object UrlHandler : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        val obj = JSONObject(data.toString())
        // Without a url key the call is ignored, and the callback is never used.
        if (obj.has("url")) {
            val url = obj.getString("url")
            // startsWith("http") matches https links too.
            if (url.startsWith("http")) {
                if (url.startsWith("https://ykf-webchat.7moor.com")) {
                    val intent = Intent(KueRouter.getContext(), CustomerServiceActivity::class.java)
                    intent.putExtra("url", url)
                    intent.putExtra("no_bar", false)
                    KueRouter.getContext()?.startActivity(intent)
                } else {
                    KueRouter.push("/module_task/page", mapOf(
                        "url" to url
                    ))
                }
            } else {
                // Example: "/a/b" becomes the base address followed by "/a/b"; a path without a
                // leading slash is joined as it is, with no separator added.
                KueRouter.push("/module_task/page", mapOf(
                    "url" to "https://h5.app.example" + url
                ))
            }
        }
    }
}
