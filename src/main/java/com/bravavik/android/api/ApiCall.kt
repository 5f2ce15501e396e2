package com.bravavik.android.api

import com.bravavik.android.net.ApiCallback
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/** The call the app's Retrofit services return: [enqueue] hands the answer to an [ApiCallback]. */
class ApiCall<T>(private val call: Call<T>) {

    fun enqueue(callback: ApiCallback<T>) {
        call.enqueue(object : Callback<T> {
            // The callback gets this wrapper rather than Retrofit's Call, so it can cancel through
            // it.
            override fun onResponse(c: Call<T>, response: Response<T>) = callback.onResponse(this@ApiCall, response)

            override fun onFailure(c: Call<T>, t: Throwable) = callback.onFailure(this@ApiCall, t)
        })
    }

    /**
     * This blocks the calling thread. Retrofit lets one call be executed or enqueued only once.
     */
    fun execute(): Response<T> = call.execute()

    fun cancel() = call.cancel()

    /** Lets a service method return ApiCall<T>. */
    class Factory : CallAdapter.Factory() {
        override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
            // Returning null lets Retrofit try the next adapter factory.
            if (getRawType(returnType) != ApiCall::class.java) return null
            // For ApiCall<User> the response type is User, so the converters parse the body to
            // User. A raw ApiCall return type fails this cast.
            val type = getParameterUpperBound(0, returnType as ParameterizedType)
            return object : CallAdapter<Any, ApiCall<Any>> {
                override fun responseType(): Type = type

                override fun adapt(call: Call<Any>): ApiCall<Any> = ApiCall(call)
            }
        }
    }
}
