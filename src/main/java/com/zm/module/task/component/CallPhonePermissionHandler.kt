/*
 * Bridge handler that makes sure the app holds CALL_PHONE before it runs callPhoneBlock for the
 * page. It first collects the permissions that are not yet granted. If none are missing, it checks
 * the call state and runs the block at once. Otherwise it asks the user through RxPermissions and
 * repeats the same checks once all answers are in. The callback is handed on to callPhoneBlock,
 * and on a denial or an error the page gets no reply.
 */
package com.zm.module.task.component

import android.Manifest
import androidx.core.app.ActivityCompat
import com.bravavik.android.cache.Logger
import com.bravavik.android.phone.Checker
import com.tbruyelle.rxpermissions2.RxPermissions
import com.android.sdk.lib.common.BaseActivity
import com.zm.common.router.KueRouter
import io.reactivex.rxkotlin.subscribeBy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object CallPhonePermissionHandler : ZmX5WebView.WVJBHandler<Any, Any> {

    override fun handler(data: Any?, callback: ZmX5WebView.WVJBResponseCallback<Any>) {
        // Without a context from the router nothing happens, and the page gets no reply.
        KueRouter.getContext()?.let {
            val rxPermissions = RxPermissions(it)
            // The request list holds only CALL_PHONE, so the loop below yields either an empty
            // list or that one permission.
            val requestList = listOf<String>(Manifest.permission.CALL_PHONE)
            var permissions = mutableListOf<String>()

            for (i in 0 until requestList.size) {
                if (!rxPermissions.isGranted((requestList[i]))) {
                    permissions.add(requestList[i])
                }
            }

            // Everything is already granted, so the dialog is skipped and the code goes straight
            // to the call checks.
            if (permissions.isEmpty()) {
                Logger.withTag("Permissions").debug("requestPermission onSuccess")
                Logger.withTag("callPhone ").debug("requestPermission onSuccess")
                // Checker.canCall must also return true for the current call state; otherwise
                // nothing runs and the callback is not called.
                if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)
                        && Checker.canCall(BaseActivity.activity, Checker.callState())
                ) {
                    if (!rxPermissions.isRevoked(Manifest.permission.CALL_PHONE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity, Manifest.permission.CALL_PHONE)) {
                        // callPhoneBlock runs on the main dispatcher.
                        GlobalScope.launch(Dispatchers.Main) {
                            callPhoneBlock(rxPermissions, data, callback)
                        }
                    }
                }
                // Returning here keeps the permission request below from being made.
                return
            }
            // buffer(permissions.size) gathers one result per requested permission into a single
            // list, so onNext runs once with every answer; with only CALL_PHONE requested, it is a
            // list of one.
            rxPermissions.requestEach(*permissions.toTypedArray())
                    .buffer(permissions.size)
                    .subscribeBy(
                            onError = {
                                Logger.withTag("Permissions").error("requestPermission onError")
                            },
                            onNext = { permissionList ->
                                for (p in permissionList) {
                                    // Any denied permission ends handling without a call. The
                                    // rationale flag tells a plain denial apart from one marked
                                    // never ask again; both cases only log.
                                    if (!p.granted) {
                                        //允许弹框但未勾选
                                        if (p.shouldShowRequestPermissionRationale) {
                                            listOf(p.name).forEach {
                                                Logger.withTag("callPhone").error("requestPermission onFailure$it")
                                            }
                                            Logger.withTag("Permissions").error("requestPermission onFailure")
                                            return@subscribeBy
                                        } else {
                                            //允许弹框时勾选再次拒绝
                                            Logger.withTag("Permissions").error("requestPermission onFailureWithNeverAsk")
                                            return@subscribeBy
                                        }
                                    }
                                }
                                Logger.withTag("callPhone ").debug("requestPermission onSuccess")
                                if (rxPermissions.isGranted(Manifest.permission.CALL_PHONE)
                                        && Checker.canCall(BaseActivity.activity, Checker.callState())
                                ) {
                                    // These are the same grant, call-state and rationale checks as
                                    // on the already-granted path, and the block again runs on the
                                    // main dispatcher.
                                    if (!rxPermissions.isRevoked(Manifest.permission.CALL_PHONE) && !ActivityCompat.shouldShowRequestPermissionRationale(BaseActivity.activity, Manifest.permission.CALL_PHONE)) {
                                        GlobalScope.launch(Dispatchers.Main) {
                                            callPhoneBlock(rxPermissions, data, callback)
                                        }
                                    }
                                }
                            })
        }
    }
}
