package com.bravavik.android.update

internal object UpdateConfig {


    /**
     * 最后一次显示版本信息的 key
     */
    val lastShowVersionKey = "Update.lastShowUpdateInfoVersion"

    /**
     * Key under which the time of the last update-info display is stored.
     */
    val lastShowTimeKey = "Update.lastShowUpdateInfoTime"

    /**
     * 准备下载的 APK 路径
     */
    val apkPathKey = "Update.downloadAPKPath"

    val emptyValue = ""

    //时间间隔 小时
    val hourInterval: Int = 60 * 60 * 1000

    //时间间隔 天
    val dayInterval: Int = 60 * 60 * 24 * 1000
}
