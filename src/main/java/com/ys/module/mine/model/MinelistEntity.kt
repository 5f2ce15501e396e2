package com.ys.module.mine.model

/** One entry of the user centre's menu: its title and the route it opens. */
data class MinelistEntity(val title: String, val path: String)
