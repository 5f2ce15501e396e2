package com.android.sdk.ent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bravavik.android.facade.PermissionManager

/**
 * 权限相关，通过 [addPermissions] 设置默认的权限列表
 */
object LauncherPermission {

    /**
     * 申请单个或多个权限(Fragment)
     */
    fun requestPermissions(fragment: Fragment, list: List<PermissionEntity>,
                           function: () -> Unit = {}) {
        // The callback runs through PermissionManager once the requests for this fragment are
        // handled; by default it does nothing.
        PermissionManager.requestPermissionsForFragment(fragment,list,function)
    }

    /**
     * 申请单个或多个权限(Activity)
     */
    fun requestPermissionsForActivity(activity: FragmentActivity, list: List<PermissionEntity>,
                                      function: () -> Unit = {}) {
        PermissionManager.requestPermissionsForActivity(activity, list, function)
    }

    /**
     * 添加默认权限
     */
    fun addPermissions(vararg entitys: PermissionEntity) {
        // Each call replaces the default list with exactly the entities passed here; an empty call
        // leaves an empty list.
        PermissionManager.setPermissionList(entitys.toList())
    }
}
