package com.bravavik.android.core

typealias AdGlobalConfig = com.bravavik.android.config.AdGlobalConfig
