package com.bravavik.android.util

object ValidationUtil {
    fun isEmpty(value: String?): Boolean = value.isNullOrBlank()

    fun isValid(value: String?): Boolean = !isEmpty(value)
}
