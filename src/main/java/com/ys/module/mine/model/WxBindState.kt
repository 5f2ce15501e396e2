package com.ys.module.mine.model

/** A WeChat bind's answer: error code 0 and the bound account's avatar, or the server's error code. */
data class WxBindState(val errorCode: Int, val head_img: String? = null)
