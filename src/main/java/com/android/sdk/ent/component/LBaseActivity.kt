package com.android.sdk.ent.component

import android.os.Bundle
import android.view.KeyEvent
import androidx.appcompat.app.AppCompatActivity
import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.impl.LauncherProgressImpl
import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.android.sdk.ent.infomation.InformationCenter
import com.android.sdk.ent.utils.LauncherSP
import com.bravavik.android.device.DeviceInfoModule
import com.bravavik.android.facade.PermissionManager
import com.bravavik.android.appevent.AppEventListener
import com.bravavik.android.report.StatusReporter
import com.bravavik.android.tracking.TrackingHelper
import com.bravavik.android.util.ActivityHelper
import com.bravavik.android.cache.Logger
import kotlin.DeprecationLevel

/**
 * 在[Activity.onCreate]方法中不要重写 onCreate 这个方法，重写 onCreateNew
 */
abstract class LBaseActivity : AppCompatActivity() {

    /**隐私协议事件监听*/
    private val eventListener: AppEventListener = object : AppEventListener {
        // Agreeing to the policy first runs, in this process, the privacy-gated setup that a later
        // start runs (the UDI, then the once-per-process privacy setup), then the permission flow.
        override fun onAgreementPloic() {
            TrackingHelper.retryCreateUdi()
            LBaseApplication.instance.reportStartupStatus()
            this@LBaseActivity.requestPermissions()
        }

        override fun onDisAgreementPloic(canOpenApp: Boolean) {
            // A decline still continues only when the app may open; it is recorded and reported
            // first, otherwise the flow stops here.
            if (canOpenApp) {
                LauncherSP.markPolicyDeclined()
                StatusReporter.reportPolicyDeclined()
                this@LBaseActivity.requestPermissions()
            }
        }
    }

    abstract fun onCreateNew(savedInstanceState: Bundle?)

    @Deprecated(
        level = DeprecationLevel.WARNING,
        message = "不建议重写此函数，初始化页面需要使用onCreateNew函数"
    )
    /**
     * Order matters: the SDK flag is set before the subclass setup, and the launch status is
     * reported after it.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        BLApp.setSdkFlag(true)
        onCreateNew(savedInstanceState)//调用子类初始化代码
        DeviceInfoModule.reportStatus(DeviceInfoModule.TYPE_200)//统一上报一次 开屏状态
        ActivityHelper.init(this)
        InformationCenter.setStateCode(0)
        InformationCenter.setFlagEnabled(true)
        TrackingHelper.onLaunchStart()
        TrackingHelper.onLaunchShown()
        Logger.log("is need to show dialog:${!LauncherSP.isPolicyAccepted()}")
        // Without an accepted policy the listener must be registered before the dialog is shown,
        // so its result is not missed.
        if (!LauncherSP.isPolicyAccepted()) {
            // 监听隐私协议结果
            EventCenter.register(eventListener)
            DeviceInfoModule.reportStatus(DeviceInfoModule.TYPE_300)//统一上报一次 开屏状态
            // 没有同意 UA PP 则需要显示隐私协议
            showPrivacyPolicy()
        } else {
            //已经接受 隐私协议
            requestPermissions()
        }
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Unregistered in every case, even when it was never registered, because the policy was
        // already accepted.
        EventCenter.unregister(eventListener)
    }

    /**
     * 屏蔽Home键和返回键
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Consuming these keys keeps the user from leaving the launch flow before it finishes.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 显示隐私协议
     */
    private fun showPrivacyPolicy() {
        // Catching Throwable stops a failing policy page from crashing the app; the flow then
        // waits with no dialog.
        try {
            PrivacyPolicyImpl().show(this)
        } catch (throwable: Throwable) {
            //防止隐私协议页面异常导致闪退
            Logger.logError(throwable)
        }
    }

    /**
     * 结束启动流程并跳转首页
     */
    private fun finishPrivacyFlow() {
        StatusReporter.reportEnterMain()
        jumpToMain()
    }

    /**
     * 权限检测结束后执行启动流程，最后跳转首页
     */
    private fun requestPermissions() {
        // Order: the permission checks finish, then the launcher progress runs, then the main page
        // is entered.
        PermissionManager.requestPermissionsWithCallback(this) {
            Logger.log("结束所有权限检测回调")
            LauncherProgressImpl().start(this) {
                finishPrivacyFlow()
            }
        }
    }

    /**
     * 下一步跳转
     */
    abstract fun jumpToMain()
}
