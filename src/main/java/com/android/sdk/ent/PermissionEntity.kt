package com.android.sdk.ent

/** A runtime permission with the title and text that explain to the user why it is asked. */
data class PermissionEntity(val permission: String, val title: String, val explanation: String)
