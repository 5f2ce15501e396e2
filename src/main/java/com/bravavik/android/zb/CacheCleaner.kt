package com.bravavik.android.zb

import android.content.Context
import com.bumptech.glide.Glide

/** Clears the app's caches. */
object CacheCleaner {
    /** Empties Glide's disk cache and the cache folders; runs off the main thread. */
    fun clearCache(context: Context?) {
        context ?: return
        Glide.get(context).clearDiskCache()
        listOfNotNull(context.cacheDir, context.externalCacheDir).forEach { dir ->
            dir.listFiles()?.forEach { it.deleteRecursively() }
        }
    }
}
