/*
 * Forwards a click on a view to the wrapped response's unionLogoClick.
 */
package com.bravavik.android.baidu

import android.view.View
import com.baidu.mobads.sdk.api.NativeResponse

class UnionLogoClickListener(private val response: NativeResponse) : View.OnClickListener {
    override fun onClick(view: View?) {
        response.unionLogoClick()
    }
}
