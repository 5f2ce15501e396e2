package com.bravavik.android.gson

import com.google.gson.Gson
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory

/** JSON bodies through Gson (Retrofit's Gson converter). */
object JsonConverterFactory {
    /**
     * JvmStatic so Java callers can call create without going through INSTANCE.
     */
    @JvmStatic
    fun create(gson: Gson): Converter.Factory = GsonConverterFactory.create(gson)
}
