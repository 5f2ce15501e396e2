package com.zm.module.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.zm.common.BaseFragment
import com.zm.module.task.component.AppInfoHandler
import com.zm.module.task.component.CallPhonePermissionHandler
import com.zm.module.task.component.ConfigWebView
import com.zm.module.task.component.LoginHandler
import com.zm.module.task.component.ShareHandler
import com.zm.module.task.component.UrlHandler
import com.zm.module.task.component.ZmX5WebView

/** The task web page (route /module_task/page): the page at "url", whose script calls the app's bridge handlers. */
@Route(path = "/module_task/page")
class TaskPageFragment : BaseFragment() {
    lateinit var webview: ZmX5WebView

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = FrameLayout(inflater.context)
        webview = ZmX5WebView(inflater.context)
        root.addView(webview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webview.registerHandler(ConfigWebView.APP_INFO, AppInfoHandler)
        webview.registerHandler(ConfigWebView.CALL_PHONE_PERMISSION, CallPhonePermissionHandler)
        webview.registerHandler(ConfigWebView.LOGIN, LoginHandler)
        webview.registerHandler(ConfigWebView.URL, UrlHandler)
        webview.registerHandler(ConfigWebView.SHARE, ShareHandler(webview))
        webview.loadUrl(arguments?.getString("url").orEmpty())
        return root
    }

    override fun onDestroyView() {
        webview.destroy()
        super.onDestroyView()
    }
}
