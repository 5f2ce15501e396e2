package com.android.sdk.ent.utils.push.getui

import android.content.Context
import com.android.sdk.ent.utils.push.PushPlatform
import com.bravavik.android.modules.PushCidUploader
import com.igexin.sdk.GTIntentService

/** Getui push: Getui hands the app its client id here, and the id is registered with the server. */
class GetuiIntentService : GTIntentService() {
    override fun onReceiveClientId(context: Context, clientid: String) {
        // Every id handed over is uploaded, repeated ones included.
        PushCidUploader.uploadCid(clientid, PushPlatform.GT)
    }
}
