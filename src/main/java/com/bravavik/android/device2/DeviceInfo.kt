/*
 * Declares device-side capability checks and identifier lookups: implementers must supply
 * isSupported, setProgress, isLimitTracking and every string getter. The layout and scroll
 * callbacks have empty default bodies, so an implementer overrides only the ones it needs.
 */
package com.bravavik.android.device2

interface DeviceInfo {


    fun isSupported(): Boolean


    /**
     * 布局变换时执行
     */
    fun onLayoutChanged(
        maxParallax: Float,
        screenWidth: Int,
        screenHeight: Int
    ) {
    }

    /**
     * 滚动时执行
     */
    fun onScrollChanged(offset: Float, maxOffset: Int) {}


    fun setProgress(progress: Float)

    /**
     * 获取当前设备的IMEI
     * */

    fun getImei(): String

    /**
     * 获取当前设备的DeviceId
     * */
    fun getDeviceId(): String

    /**
     * 获取当前设备的AndroidId
     * */
    fun getAndroidId(): String

    /**
     * 获取当前设备的MacAddress
     * */
    fun getMacAddress(): String

    /**
     * 获取当前设备的OAID
     * */
    fun getOAID(): String

    fun isLimitTracking(): Boolean

    /**
     * 获取当前设备的Serial
     * */
    fun getSerial(): String

}
