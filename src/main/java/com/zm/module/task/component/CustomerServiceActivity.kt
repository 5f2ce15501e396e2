package com.zm.module.task.component

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity

/** The customer-service chat: the web page at extra "url", with the action bar unless "no_bar". */
class CustomerServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The action bar is hidden before the content is set.
        if (intent.getBooleanExtra("no_bar", false)) supportActionBar?.hide()
        val webView = WebView(this)
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps links loading in this view instead of a browser.
        webView.webViewClient = WebViewClient()
        setContentView(webView)
        // With no url, the view stays blank.
        webView.loadUrl(intent.getStringExtra("url") ?: return)
    }
}
