package com.bravavik.android.common

typealias AdGlobalConfig = com.bravavik.android.config.AdGlobalConfig
