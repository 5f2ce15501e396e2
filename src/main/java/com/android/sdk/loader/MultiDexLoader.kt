package com.android.sdk.loader

import android.app.Application
import com.android.sdk.loader.model.LoaderConfig

/** The ad loader's entry: [install] keeps the app and the loader's settings for its later calls (once per process). */
object MultiDexLoader {
    var config: LoaderConfig? = null
        private set
    var application: Application? = null
        private set

    @JvmStatic
    fun install(app: Application, config: LoaderConfig) {
        // A non-null config marks the loader as installed; later installs keep the first app and
        // config.
        if (this.config != null) return
        application = app
        this.config = config
    }
}
