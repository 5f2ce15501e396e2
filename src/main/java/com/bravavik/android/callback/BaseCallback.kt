package com.bravavik.android.callback

import com.bravavik.android.net.ApiCallback

/** Base of the data-report SDK's callbacks. */
abstract class BaseCallback<T> : ApiCallback<T>
