package com.bravavik.android.notification

import android.content.Context

/**
 * Contract for opening an Activity by its path string, either directly or through a notification
 * identified by num.
 */
interface ActivityLauncher {

    /**
     * 启动一个Activity
     * @param context Context
     * @param activity 要打开Activity的路径
     */
    fun startActivity( context: Context, activity: String)

    /**
     * 显示一个通知
     * @param context Context
     * @param num 通知Id
     * @param icon 图标资源Id
     * @param activity 要打开的Activity的路径
     */
    fun showNotification(context: Context, num:Int, icon : Int, activity : String)
}
