package com.zm.module.share.data

/** The user's invite code and the share page its QR code points at. */
data class NewShareQrcodeEntity(val code: String = "", val url: String = "")
