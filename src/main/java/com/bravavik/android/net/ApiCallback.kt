package com.bravavik.android.net

import com.bravavik.android.api.ApiCall
import retrofit2.Response

/** The answer to an [ApiCall]: any HTTP response, or the failure that kept it from arriving. */
interface ApiCallback<T> {
    /**
     * Every HTTP response arrives here, error statuses included.
     */
    fun onResponse(call: ApiCall<T>, response: Response<T>)

    fun onFailure(call: ApiCall<T>, throwable: Throwable)
}
