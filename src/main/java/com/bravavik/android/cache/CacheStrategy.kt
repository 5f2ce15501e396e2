/*
 * Reads and writes the ad cache and ad-slot settings as single values in the private
 * SharedPreferences file "CACHE_STRATEGY". Each setter writes one key with apply(), and the getter
 * for that key returns the stored value or a fixed default. Setters and getters do not depend on
 * each other, and no call order is needed. An unset key always reads as its default.
 */
package com.bravavik.android.cache

import android.content.Context
import com.bravavik.android.config.AdGlobalConfig

object CacheStrategy {
    /**
     * Returns the object itself, so instance and CacheStrategy are interchangeable.
     */
    val instance get() = this

    /**
     *js广告位开关
     */
    fun setJsState(context: Context, value: Int) {
        // apply() writes to disk asynchronously, but the in-memory map is updated at once, so a
        // get right after this set in the same process already sees the new value.
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("js_state", value)
        editor.apply()
    }

    fun getJsState(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Never written means state 1; the js, lp and xp switches share this default.
        return sharedPreferences.getInt("js_state", 1)
    }


    /**
     *lp广告位开关
     */
    fun setLpState(context: Context, value: Int) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("lp_state", value)
        editor.apply()
    }

    fun getLpState(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("lp_state", 1)
    }

    /**
     *xp广告位开关
     */
    fun setXpState(context: Context, value: Int) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putInt("xp_state", value)
        editor.apply()
    }

    fun getXpState(context: Context): Int {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        return sharedPreferences.getInt("xp_state", 1)
    }

    /**
     * Key spelling and case must match the getter exactly: this one is upper case, while
     * request_wait_time and others are lower case.
     */
    fun setRequestTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("REQUEST_TIME", value)
        editor.apply()
    }

    /**
     * Unset reads as 0.
     */
    fun getRequestTime(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        return sharedPreferences.getLong("REQUEST_TIME", 0)
    }

    /**
     * 请求超时时间
     */
    fun setRequestWaitTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("request_wait_time", value)
        editor.apply()
    }

    /**
     * 请求超时时间
     */
    fun getRequestWaitTime(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // The default is picked on every read from the current debug mode, so while no value is
        // stored the result follows that mode: 5000 in debug, 60000 otherwise.
        return sharedPreferences.getLong("request_wait_time", if (AdGlobalConfig.settings.isDebugMode()) 5 * 1000L else 60 * 1000L)
    }

    fun setExpiresTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("EXPIRES_TIME", value)
        editor.apply()
    }

    fun getExpiresTime(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Unset reads as 60 * 60 * 1000 = 3,600,000.
        return sharedPreferences.getLong("EXPIRES_TIME", 60 * 60 * 1000L)
    }

    /**
     * 缓存广告数量(插屏)
     */
    fun setTfjhNumCp(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("tfjh_num_cp", value)
        editor.apply()
    }

    fun getTfjhNumCp(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Unset reads as 5; the cp, dialog and video counts are stored and defaulted separately.
        return sharedPreferences.getLong("tfjh_num_cp", 5)
    }

    /**
     * 缓存广告数量(弹窗)
     */
    fun setTfjhNumDilalog(context: Context, value: Long) {
        // The key keeps the same spelling as the getter, tfjh_num_dilalog, so the two keep
        // matching.
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("tfjh_num_dilalog", value)
        editor.apply()
    }

    fun getTfjhNumDilalog(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        return sharedPreferences.getLong("tfjh_num_dilalog", 5)
    }

    /**
     * 缓存广告数量(视频)
     */
    fun setTfjhNumVideo(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("tfjh_num_video", value)
        editor.apply()
    }

    fun getTfjhNumVideo(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        return sharedPreferences.getLong("tfjh_num_video", 5)
    }

    /**
     * 轮询时间间隔
     */
    fun setLxTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("LX_TIME", value)
        editor.apply()
    }

    fun getLxTime(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Unset reads as 60 * 1000 = 60,000.
        return sharedPreferences.getLong("LX_TIME", 60 * 1000L)
    }

    /**
     * 轮询时间间隔
     */
    fun setHcclxTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("hcclx_time", value)
        editor.apply()
    }

    fun getHcclxTime(context: Context): Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Unset reads as 3 * 60 * 1000 = 180,000.
        return sharedPreferences.getLong("hcclx_time", 3 * 60 * 1000L)
    }

    /**
     * 缓存策略队列挂载
     */
    fun setLqDw(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        // Stored under lq_dw in the same preferences file as the other values.
        editor.putLong("lq_dw", value)
        editor.apply()
    }

    /**
     * 影视广告显示时长
     */
    fun setHpaDelayTime(context: Context, value: Long) {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        val editor = sharedPreferences.edit()
        editor.putLong("hpa_delay_time", value)
        editor.apply()
    }

    fun getHpaDelayTime(context: Context):  Long {
        val sharedPreferences = context.getSharedPreferences("CACHE_STRATEGY", Context.MODE_PRIVATE)
        // Milliseconds like the server value (seconds × 1000); the default is 3 s.
        return sharedPreferences.getLong("hpa_delay_time", 3 * 1000L)
    }
}
