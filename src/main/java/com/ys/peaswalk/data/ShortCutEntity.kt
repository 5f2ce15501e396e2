package com.ys.peaswalk.data

/** One uninstall shortcut item. */
data class ShortCutEntity(val id: Int = 0, val title: String = "", val url: String = "")
