package com.android.sdk.loader

/** A call handed on with its arguments (for a video: the ad view's owner and the video's ViewGroup). */
fun interface ProxyMethodCall {
    fun call(os: Array<Any?>?)
}
