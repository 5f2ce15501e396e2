package com.android.sdk.ent.utils.push

/** The push vendors whose client ids the app registers with its server. */
enum class PushPlatform {
    /**
     * Sent with each client id so the server knows which vendor issued it.
     */
    GT, HUAWEI, XIAOMI, OPPO, VIVO
}
