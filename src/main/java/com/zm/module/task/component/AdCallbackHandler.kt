package com.zm.module.task.component

import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import com.zm.module.task.viewmodel.GameViewModel
import org.json.JSONObject

/** The page's "ad48": it asks for an ad ({name, callBack}) in [rootView]; its handler callBack hears whether it was shown. */
class AdCallbackHandler(val rootView: ViewGroup, val webview: ZmX5WebView, private val owner: LifecycleOwner,
                  private val viewModel: GameViewModel) : ZmX5WebView.WVJBHandler<Any, Any> {
    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        val obj = JSONObject(data.toString())
        // Each call observes a new LiveData until the view goes. The page's "callBack" handler
        // gets true or false, and this handler's own callback is never answered.
        viewModel.adInfo(obj.optString("name")).observe(owner, AdCallbackObserver(this, obj.optString("callBack")))
    }
}
