package android.zhanmeng.sdk.updatesdk

import android.content.Context
import com.android.sdk.ent.component.LBaseApplication

/** The update SDK's context: the application's. */
object GlobalContextProvider {
    /**
     * This throws if read before LBaseApplication.application has been set.
     */
    fun getContext(): Context = LBaseApplication.application
}
