/*
 * Wraps ZmPermissions so that callers request runtime permissions through one object, from either
 * a Fragment or a FragmentActivity. Each request builds a new ZmPermissions, gives it the entity
 * list and passes the callback to request. The object also holds a shared, nullable permission
 * list, which stays null until setPermissionList is called.
 */
package com.bravavik.android.facade

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.android.sdk.ent.PermissionEntity
import com.android.sdk.ent.utils.permission.ZmPermissions

/**
 * 运行时权限请求管理器。
 *
 * 对 ZmPermissions 的轻量封装，统一入口。
 */
object PermissionManager {

    @JvmField
    var permissionList: List<PermissionEntity>? = null

    fun getPermissionList(): List<PermissionEntity>? = permissionList
    fun setPermissionList(list: List<PermissionEntity>) { permissionList = list }

    /** 在 Fragment 中申请权限 */
    fun requestPermissionsForFragment(fragment: Fragment, permissions: List<PermissionEntity>, callback: () -> Unit) {
        ZmPermissions(fragment)
            .permissions(permissions)
            .request(function = callback)
    }

    /** 在 Activity 中申请权限 */
    fun requestPermissionsForActivity(activity: FragmentActivity, permissions: List<PermissionEntity>, callback: () -> Unit) {
        ZmPermissions(activity)
            .permissions(permissions)
            .request(function = callback)
    }

    /** 以模式 1 申请权限（无权限列表版本） */
    fun requestPermissionsWithCallback(activity: FragmentActivity, callback: () -> Unit) {
        // Unlike the two methods above, this passes no permission list; only the mode value 1 and
        // the callback reach ZmPermissions.
        ZmPermissions(activity).requestWithMode(1, callback)
    }
}
