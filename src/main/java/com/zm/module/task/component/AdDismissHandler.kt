package com.zm.module.task.component

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zm.module.task.viewmodel.GameViewModel
import org.json.JSONObject

/** The page's "ad38": it asks for an ad window ({name, type}) in [rootView]; the page hears when it has closed. */
class AdDismissHandler(val rootView: ViewGroup, val webview: ZmX5WebView, private val owner: LifecycleOwner,
                  private val viewModel: GameViewModel) : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        val obj = JSONObject(data.toString())
        // The type is sent back to the page on close, so it knows which window ended.
        val type = obj.optInt("type")
        viewModel.adInfo(obj.optString("name")).observe(owner, AdDismissObserver(this, type))
    }
}
