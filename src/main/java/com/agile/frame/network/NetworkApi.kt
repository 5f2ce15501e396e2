package com.agile.frame.network

import app.network.HttpConfig

/** Retrofit services on a base URL, built with the app's HTTP setup (10 s timeouts, text/raw/JSON bodies, ApiCall). */
class NetworkApi private constructor() {
    /**
     * The base URL is passed unchanged to HttpConfig for each service built.
     */
    fun <T> getApi(service: Class<T>, baseUrl: String): T = HttpConfig.INSTANCE.create(service, baseUrl)

    companion object {
        // One shared instance, created when the companion object loads.
        private val instance = NetworkApi()

        @JvmStatic
        fun getInstance(): NetworkApi = instance
    }
}
