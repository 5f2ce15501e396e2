package com.bravavik.android.converter

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Plain text: a String body is sent as UTF-8 text and a String answer is the body's text. */
class StringConverterFactory : Converter.Factory() {
    /**
     * Only an exact String type is handled. This factory must be added before a JSON converter,
     * which would otherwise claim String too.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == String::class.java) Converter<ResponseBody, String> { it.string() } else null

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type == String::class.java) Converter<String, RequestBody> { RequestBody.create(TEXT, it) } else null

    private companion object {
        val TEXT: MediaType = MediaType.get("text/plain; charset=UTF-8")
    }
}
