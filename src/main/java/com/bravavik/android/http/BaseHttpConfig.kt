package com.bravavik.android.http

import com.bravavik.android.api.ApiCall
import okhttp3.OkHttpClient
import retrofit2.Retrofit

/** An HTTP setup: subclasses adjust the client (timeouts) and Retrofit (converters). */
abstract class BaseHttpConfig {
    open fun setHttpClientBuilder(builder: OkHttpClient.Builder): OkHttpClient.Builder = builder

    open fun setRetrofitBuilder(builder: Retrofit.Builder): Retrofit.Builder = builder

    /** The [service] on [baseUrl] (ending with '/'), built with this setup; its methods may return ApiCall. */
    fun <T> create(service: Class<T>, baseUrl: String): T {
        // Each create call builds its own client, so nothing is shared between services.
        val client = setHttpClientBuilder(OkHttpClient.Builder()).build()
        // Added before setRetrofitBuilder, so Retrofit tries it before any call adapter a subclass
        // adds.
        val builder = Retrofit.Builder().baseUrl(baseUrl).client(client).addCallAdapterFactory(ApiCall.Factory())
        return setRetrofitBuilder(builder).build().create(service)
    }
}
