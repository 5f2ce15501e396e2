package com.zm.module.task.component

import android.content.Context
import android.util.AttributeSet
import android.webkit.JavascriptInterface
import android.webkit.WebViewClient
import com.tencent.smtt.sdk.WebView
import org.json.JSONObject

/**
 * The task page's X5 web view with a WebViewJavascriptBridge: the page calls the app's handlers by
 * name (`WebViewJavascriptBridge.callHandler(name, data, callback)`) and the app calls the page's
 * ([callHandler]). Messages are JSON: {handlerName, data, callbackId} and {responseId, responseData}.
 */
class ZmX5WebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {

    interface WVJBResponseCallback<T> {
        fun onResult(result: T)
    }

    interface WVJBHandler<T, R> {
        fun handler(data: Any?, callback: WVJBResponseCallback<Any>)
    }

    /**
     * One handler per name; registering a name again replaces its handler.
     */
    private val handlers = HashMap<String, WVJBHandler<Any, Any>>()
    /**
     * A callback is removed once answered; one that is never answered stays.
     */
    private val responseCallbacks = HashMap<String, WVJBResponseCallback<Any>>()
    private var uniqueId = 0

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // "ZmBridge" is the name BRIDGE_JS's send() calls.
        addJavascriptInterface(Bridge(), "ZmBridge")
        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: android.webkit.WebView, url: String?) {
                // Injected after every page load; the script returns at once if the bridge already
                // exists. Pages listen for WebViewJavascriptBridgeReady.
                evaluateJavascript(BRIDGE_JS, null)
            }
        }
    }

    /** The page's way in: its script's messages arrive here (on the bridge's thread). */
    inner class Bridge {
        @JavascriptInterface
        fun send(message: String) {
            // JavascriptInterface methods run on a background thread. post moves dispatch to the
            // UI thread, where handlers and evaluateJavascript run.
            post { dispatchMessage(message) }
        }
    }

    fun registerHandler(name: String, handler: WVJBHandler<Any, Any>) {
        handlers[name] = handler
    }

    /** Calls the page's handler [name]; its answer goes to [callback]. */
    @JvmOverloads
    fun callHandler(name: String, data: Any?, callback: WVJBResponseCallback<Any>? = null) {
        val message = JSONObject().put("handlerName", name).put("data", data)
        if (callback != null) {
            // Ids run "native_cb_1", "native_cb_2"…, apart from the page's "cb_" ids.
            val id = "native_cb_${++uniqueId}"
            responseCallbacks[id] = callback
            message.put("callbackId", id)
        }
        // The JSONObject's text is a JSON literal, used directly as the script's argument.
        send(message)
    }

    /** A message from the page: a call of a handler registered here, or the answer to [callHandler]. */
    private fun dispatchMessage(json: String) {
        val message = JSONObject(json)
        if (message.has("responseId")) {
            // A missing responseData is passed as JSONObject.NULL. An unknown responseId is
            // ignored.
            responseCallbacks.remove(message.getString("responseId"))?.onResult(message.opt("responseData") ?: JSONObject.NULL)
            return
        }
        // An empty callbackId means the page wants no answer, so results are dropped.
        val callbackId = message.optString("callbackId")
        // An unregistered name drops the message, and the page's callback never fires.
        val handler = handlers[message.optString("handlerName")] ?: return
        handler.handler(message.opt("data"), object : WVJBResponseCallback<Any> {
            override fun onResult(result: Any) {
                if (callbackId.isNotEmpty()) send(JSONObject().put("responseId", callbackId).put("responseData", result))
            }
        })
    }

    private fun send(message: JSONObject) {
        // This needs the page's bridge script, which is only put in after the page has loaded.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative($message);", null)
    }

    companion object {
        /** The page's side of the bridge, put in each page when it has loaded. */
        private const val BRIDGE_JS = """(function() {
  if (window.WebViewJavascriptBridge) return;
  var handlers = {}, callbacks = {}, uniqueId = 0;
  function send(message) { ZmBridge.send(JSON.stringify(message)); }
  window.WebViewJavascriptBridge = {
    registerHandler: function(name, handler) { handlers[name] = handler; },
    callHandler: function(name, data, callback) {
      var message = { handlerName: name, data: data };
      if (callback) { message.callbackId = 'cb_' + (++uniqueId); callbacks[message.callbackId] = callback; }
      send(message);
    },
    _handleMessageFromNative: function(message) {
      if (message.responseId) {
        var callback = callbacks[message.responseId];
        delete callbacks[message.responseId];
        if (callback) callback(message.responseData);
        return;
      }
      var handler = handlers[message.handlerName];
      if (handler) handler(message.data, function(data) {
        if (message.callbackId) send({ responseId: message.callbackId, responseData: data });
      });
    }
  };
  document.dispatchEvent(new Event('WebViewJavascriptBridgeReady'));
})();"""
    }
}
