package com.bravavik.android.adrequest.config

/** Builds the ad stack's request settings handed to AdViewFactory.init: debug, request params, network keys, SSP domain. */
class RequestBuilder {
    /**
     * The maps are the ones handed to the setters, not copies.
     */
    class RequestConfig(val debug: Boolean, val params: Map<String, String?>, val keyMaps: Map<String, String>, val sspDomain: String)

    /**
     * Unset fields build as off, empty maps and an empty domain.
     */
    private var debug = false
    private var params: Map<String, String?> = emptyMap()
    private var keyMaps: Map<String, String> = emptyMap()
    private var sspDomain = ""

    fun setDebug(debug: Boolean) = apply { this.debug = debug }
    fun setParams(params: Map<String, String?>) = apply { this.params = params }
    fun setKeyMaps(keyMaps: Map<String, String>) = apply { this.keyMaps = keyMaps }
    fun setSspDomain(domain: String) = apply { sspDomain = domain }
    /**
     * Each build takes the values as they are at that moment; the builder can be changed and built
     * again.
     */
    fun build() = RequestConfig(debug, params, keyMaps, sspDomain)
}
