package com.zm.common.util

/**
 * Named pools of the app's pop-up dialogs: a page takes its pool with [create] and [DialogPool.start]s
 * it when the page is shown.
 */
object DialogPoolManager {
    private val pools = HashMap<String, DialogPool>()

    /**
     * The same name always gives the same pool. Pools are never removed.
     */
    fun create(name: String): DialogPool = pools.getOrPut(name) { DialogPool(name) }

    class DialogPool(val name: String) {
        var started = false
            private set

        fun start() {
            // Once started, a pool stays started.
            started = true
        }
    }
}
