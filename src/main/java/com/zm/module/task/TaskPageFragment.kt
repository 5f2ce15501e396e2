package com.zm.module.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.module.task.component.AdDismissHandler
import com.zm.module.task.component.AdCallbackHandler
import com.zm.module.task.component.AdLifecycleObserver
import com.zm.module.task.component.AppInfoHandler
import com.zm.module.task.component.CallPhonePermissionHandler
import com.zm.module.task.component.ConfigWebView
import com.zm.module.task.component.LoginHandler
import com.zm.module.task.component.NormalAdClickAction
import com.zm.module.task.component.NormalAdCloseAction
import com.zm.module.task.component.NormalAdDialog
import com.zm.module.task.component.ShareHandler
import com.zm.module.task.component.SignInDoubleAction
import com.zm.module.task.component.UrlHandler
import com.zm.module.task.component.ZmX5WebView
import com.zm.module.task.component.ZmX5WebViewHelper
import com.zm.module.task.viewmodel.GameViewModel
import org.json.JSONObject

/** The task web page (route /module_task/page): the page at "url", whose script calls the app's bridge handlers. */
@Route(path = "/module_task/page")
class TaskPageFragment : BaseFragment() {
    lateinit var webview: ZmX5WebView
    /**
     * Scoped to this page, so each task page has its own ads and reloads.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(GameViewModel::class.java) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        // A new web view for each view; onDestroyView destroys it.
        webview = ZmX5WebView(inflater.context)
        root.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // The ads the page asks for fill a layout of their own over the web view, which they would otherwise remove.
        val ads = FrameLayout(inflater.context)
        // Added after the web view, so it is drawn on top of it, only as tall as its ad.
        root.addView(ads, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        webview.registerHandler(ConfigWebView.APP_INFO, AppInfoHandler)
        webview.registerHandler(ConfigWebView.CALL_PHONE_PERMISSION, CallPhonePermissionHandler)
        webview.registerHandler(ConfigWebView.LOGIN, LoginHandler)
        webview.registerHandler(ConfigWebView.URL, UrlHandler)
        webview.registerHandler(ConfigWebView.SHARE, ShareHandler(webview))
        // The view's lifecycle owner exists by the time onCreateView runs, so ad observers stop
        // when this view goes.
        webview.registerHandler(ConfigWebView.AD_38, AdDismissHandler(ads, webview, viewLifecycleOwner, viewModel))
        webview.registerHandler(ConfigWebView.AD_48, AdCallbackHandler(ads, webview, viewLifecycleOwner, viewModel))
        // type and activityId are read once and shared by the click and close actions.
        webview.registerHandler(ConfigWebView.NORMAL_AD, handler { obj ->
            val type = obj.optInt("type")
            val activityId = obj.optString("activityId")
            showAdWindow(obj, NormalAdClickAction(type, activityId, webview, obj.optString("callBack"), viewModel),
                NormalAdCloseAction(webview, obj.optString("closeCallBack"), type, activityId))
        })
        webview.registerHandler(ConfigWebView.SIGN_IN, handler { obj ->
            val type = obj.optInt("type")
            // The double-reward window's ad comes from "doubleName". The sign-in window's own ad
            // comes from "name".
            ZmX5WebViewHelper.doubleDialog.adInfo = viewModel.adInfo(obj.optString("doubleName"))
            showAdWindow(obj, SignInDoubleAction(type),
                NormalAdCloseAction(webview, obj.optString("closeCallBack"), type, obj.optString("activityId")))
        })
        // Every new reloads value reloads the page.
        viewModel.reloads.observe(viewLifecycleOwner, Observer { webview.reload() })
        lifecycle.addObserver(AdLifecycleObserver(this))
        // The url is the "url" argument that KueRouter.push put in.
        webview.loadUrl(arguments?.getString("url").orEmpty())
        return root
    }

    /** A handler of the page's JSON messages that answers nothing. */
    private fun handler(block: (JSONObject) -> Unit) = object : ZmX5WebView.WVJBHandler<Any, Any> {
        // The data is parsed from its toString(), and a message that is not JSON throws. The
        // callback is never called, so the page's callback gets no answer.
        override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) = block(JSONObject(data.toString()))
    }

    /** The page's ad window ({type, name}): the ad of position name over a button that runs [click]. */
    private fun showAdWindow(obj: JSONObject, click: () -> Unit, close: (Int) -> Unit) {
        val dialog = NormalAdDialog()
        dialog.type = obj.optInt("type")
        dialog.click = click
        dialog.close = close
        dialog.adInfo = viewModel.adInfo(obj.optString("name"))
        // Kept globally, replacing any earlier window.
        ZmX5WebViewHelper.normalAdDialog = dialog
        // Shown through the child fragment manager, so the window belongs to this page.
        dialog.show(childFragmentManager, "normal_ad")
    }

    override fun onDestroyView() {
        // The web view is destroyed before the fragment's view is torn down.
        webview.destroy()
        super.onDestroyView()
    }
}
