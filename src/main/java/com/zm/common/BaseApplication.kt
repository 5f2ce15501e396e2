package com.zm.common

/** The same base library under its second package name. */
typealias BaseApplication = com.android.sdk.lib.common.BaseApplication
