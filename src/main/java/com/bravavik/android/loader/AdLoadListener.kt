package com.bravavik.android.loader

import com.bravavik.android.bean.AdResult

/** The answer of an ad request to the app's own ad server. */
interface AdLoadListener {
    fun onSuccess(result: AdResult)
    /**
     * Called with an error code and message when the request fails.
     */
    fun onError(code: Int, msg: String)
}
