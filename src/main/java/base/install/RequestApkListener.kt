package base.install

import com.qq.e.ads.dfa.GDTApk

/**
 * Callback for an apk request: either an apk is delivered or a failure code and message.
 */
interface RequestApkListener {
    fun onApkLoad(apk: GDTApk)
    fun onNoApk(code: Int, msg: String)
}
