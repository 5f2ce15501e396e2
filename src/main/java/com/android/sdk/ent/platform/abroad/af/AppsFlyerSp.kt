package com.android.sdk.ent.platform.abroad.af

import android.content.Context
import com.android.sdk.ent.component.LBaseApplication

/** The AppsFlyer attribution values stored for the report heads; null while none is stored. */
object AppsFlyerSp {
    /**
     * Each value is kept as its toString. An empty store gives null, not an empty map.
     */
    fun getHeaders(): Map<String, String>? =
        LBaseApplication.application.getSharedPreferences("appsflyer_sp", Context.MODE_PRIVATE).all
            .mapValues { it.value.toString() }.takeIf { it.isNotEmpty() }
}
