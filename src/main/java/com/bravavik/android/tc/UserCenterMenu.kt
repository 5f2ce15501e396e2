package com.bravavik.android.tc

import com.ys.module.mine.model.MinelistEntity

/** The user centre's menu. */
object UserCenterMenu {
    /**
     * Builds a new list on each call, so callers may change it; list order is kept.
     */
    fun getMenuList(): ArrayList<MinelistEntity> = arrayListOf(
        MinelistEntity("个人中心", "/module_mine/index/mycenter"),
        MinelistEntity("步数详情", "/module_task/page"),
        MinelistEntity("关于我们", "/module_mine/index/about")
    )
}
