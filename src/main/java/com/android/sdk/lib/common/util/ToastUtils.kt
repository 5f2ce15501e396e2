package com.android.sdk.lib.common.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.android.sdk.lib.common.Kue

/** Short toasts on the main thread, shown with the app context. */
object ToastUtils {
    @JvmStatic
    fun toast(text: String) {
        // Without an app context the toast is dropped silently.
        val context = Kue.kue ?: return
        // Posting to the main looper lets callers on any thread show a toast.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, text, Toast.LENGTH_SHORT).show() }
    }
}
