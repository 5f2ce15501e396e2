/*
 * Click listener that does nothing, shared through one companion instance.
 */
package com.bravavik.android.baidu

import android.view.View

class NoOpClickListener : View.OnClickListener {

    override fun onClick(view: View?) {}

    companion object {
        val noOpListener = NoOpClickListener() // Singleton instance
    }
}
