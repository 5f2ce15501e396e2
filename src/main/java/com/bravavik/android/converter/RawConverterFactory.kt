package com.bravavik.android.converter

import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** Raw bytes: a ByteArray body is sent as is and a ByteArray answer is the body's bytes. */
class RawConverterFactory : Converter.Factory() {
    /**
     * Only an exact ByteArray type is handled; null lets Retrofit try the next factory. This
     * factory must be added before a JSON converter that accepts every type.
     */
    override fun responseBodyConverter(type: Type, annotations: Array<Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? =
        if (type == ByteArray::class.java) Converter<ResponseBody, ByteArray> { it.bytes() } else null

    override fun requestBodyConverter(
        type: Type, parameterAnnotations: Array<Annotation>, methodAnnotations: Array<Annotation>, retrofit: Retrofit
    ): Converter<*, RequestBody>? =
        if (type == ByteArray::class.java) Converter<ByteArray, RequestBody> { RequestBody.create(OCTETS, it) } else null

    private companion object {
        val OCTETS: MediaType = MediaType.get("application/octet-stream")
    }
}
