package com.bravavik.android.helper

import org.json.JSONObject

/**
 * Reads the no-report list answer `{"code":0,"data":["name",...]}` as the comma-separated list
 * ReportFilter takes ("" for an empty list); null when the answer is missing, malformed or an error.
 */
class BlackListParser(private val body: String?) {
    fun parse(): String? = try {
        // A null body makes parse return null.
        val json = JSONObject(body ?: return null)
        val data = json.optJSONArray("data")
        // A missing code counts as success. A missing or non-array data counts as malformed.
        if (json.optInt("code", 0) != 0 || data == null) null
        else (0 until data.length()).joinToString(",") { data.getString(it) }
    } catch (e: Exception) {
        null
    }
}
