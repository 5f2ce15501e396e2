package com.ys.module.mine.model

/** A user as the server answers it: member 1 is a signed-in member, 0 a tourist. */
data class UserEntity(
    val uid: String? = null,
    val user_name: String? = null,
    val head_img: String? = null,
    val member: Int = 0,
    val need_bind_phone: Boolean = false,
    val isDelete: Boolean = false,
    val token: String? = null
)
