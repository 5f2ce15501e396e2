package com.bravavik.android.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import com.android.sdk.ent.component.LBaseApplication

object ProcessUtils {
    /** Name of this process, e.g. the package name for the main process. */
    fun getProcessName(): String = getProcessName(Process.myPid())

    fun getProcessName(pid: Int): String {
        val am = LBaseApplication.application.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        am.runningAppProcesses?.firstOrNull { it.pid == pid }?.let { return it.processName }
        return if (pid == Process.myPid()) Application.getProcessName() ?: "" else ""
    }
}
