package com.zm.module.task.component

import android.Manifest
import android.content.Intent
import android.net.Uri
import com.tbruyelle.rxpermissions2.RxPermissions
import com.zm.common.router.KueRouter
import org.json.JSONObject

/** Calls the number the page hands ({"phone": number}) and answers whether the call was placed. */
fun callPhoneBlock(rxPermissions: RxPermissions, data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
    val phone = JSONObject(data.toString()).optString("phone")
    val activity = KueRouter.getContext()
    // Permission is only checked, never requested. Without it, or without a number or an activity,
    // the answer is false.
    if (phone.isEmpty() || activity == null || !rxPermissions.isGranted(Manifest.permission.CALL_PHONE)) {
        callback.onResult(false)
        return
    }
    // ACTION_CALL dials at once; for example, "123" becomes "tel:123".
    activity.startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:$phone")))
    callback.onResult(true)
}
