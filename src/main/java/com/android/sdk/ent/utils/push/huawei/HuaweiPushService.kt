package com.android.sdk.ent.utils.push.huawei

/** Huawei push: keeps the HMS token that Huawei's push messages are addressed to. */
object HuaweiPushService {
    var token: String? = null
        private set

    /**
     * This is the token's only writer, and it stays null until the first call.
     */
    fun setPayload(token: String) {
        this.token = token
    }
}
