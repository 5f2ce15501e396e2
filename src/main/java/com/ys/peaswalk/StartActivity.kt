/*
 * Acts as the launch screen and builds on LBaseActivity. onCreateNew registers the privacy
 * dialog's view and link listener with PrivacyPolicyImpl, reports the launch, and sets up the
 * splash progress bar. Later, jumpToMain leads to jumpPage, which sets the global APP_MAIN route
 * and Constants flags. jumpPage then starts MainActivity: directly in the review state, or only
 * after the phone-state permission flow otherwise. The save and stop hooks each mark the fragment
 * manager's state as not saved after the superclass call.
 */
package com.ys.peaswalk

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.PersistableBundle
import android.util.Log

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManagerHelper

import com.alibaba.android.arouter.launcher.ARouter
import com.android.sdk.ent.LauncherPermission
import com.android.sdk.ent.PermissionEntity
import com.android.sdk.ent.component.LBaseActivity
import com.android.sdk.ent.impl.LauncherProgressImpl
import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.android.sdk.ent.infomation.InformationCenter
import com.bravavik.android.cache.Logger
import com.bravavik.android.events.EventTracker

import component.DiscolorationTextView

import configs.Constants
import configs.APP_MAIN
import configs.H5

import datareport.ReportUtils

import enum_.AliveType

import utils.ResUtils

class StartActivity : LBaseActivity() {

    /**
     * Only configures and reports here; navigation happens later through jumpToMain, an override
     * that this class never calls itself, so it is driven by LBaseActivity.
     */
    override fun onCreateNew(savedInstanceState: Bundle?) {
        showPrivacyDialog()

        reportLaunch(intent)
        showSplash()
    }


    /**
     * Sends the "l" event only when Constants.TYPE is -1, then files two alive reports. This runs
     * once on creation and again for each new intent.
     */
    private fun reportLaunch(intent : Intent) {
        if (Constants.TYPE == -1) {
            EventTracker.sendEnEvent("l", listOf("1"))
        }
        ReportUtils.reportAlive(AliveType.LAUNCH)
        ReportUtils.reportAlive(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent is skipped, so that relaunch is not reported.
        if(intent != null) {
            reportLaunch(intent)
        }
    }

    /**
     * Both links open the same route and differ only in the "url" extra: the privacy policy
     * address or the user agreement address.
     */
    class PrivacyLinks : PrivacyPolicyImpl.PolicyListener() {
        override fun onPrivacyClick() {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
                .withString("url", H5.HW_PRIVACY_POLICY)
                .navigation()
        }

        override fun onUserAgreementClick() {
            ARouter.getInstance().build("/module_mine/index/secrets_hw")
                .withString("url", H5.HW_USER_AGREEMENT)
                .navigation()
        }
    }

    private fun showPrivacyDialog() {
        PrivacyPolicyImpl.setPolicyListener(PrivacyLinks())
        // The layout and the root id are looked up by name through ResUtils, while the text view
        // uses a compiled R.id.
        val view = (layoutInflater).inflate(ResUtils.getLayoutRes(this.baseContext, "dialog_user_agreement_new"), null)
        val rootView = view.findViewById<ConstraintLayout>(ResUtils.getIdRes(this.baseContext, "root_view"))
        val tvLinkAgreementSpan =
            view.findViewById<DiscolorationTextView>(R.id.tv_private_content)
        // The two bracketed phrases are highlighted inside the welcome text in color #00C2FE.
        tvLinkAgreementSpan.setHighlightedText("欢迎来到" + getString(R.string.app_name) + "！" + getString(R.string.private_content), "《用户协议》", "《隐私政策》", Color.parseColor("#00C2FE"))

        // The listener is set first, then confirmation is enabled and the inflated root view
        // becomes the dialog body.
        PrivacyPolicyImpl.setConfirm(true)
        PrivacyPolicyImpl.setBodyView(rootView)
    }

    private fun showSplash() {
        val builder = LauncherProgressImpl.Builder()
        builder.setProgressDrawable(R.drawable.progressbar_splash)
        // The duration of 3000 is set statically on LauncherProgressImpl, separately from the
        // builder that carries the drawable.
        LauncherProgressImpl.setDuration(3000)
        LauncherProgressImpl.setBuilder(builder)
    }

    private fun jumpPage() {
        Logger.withTag("LAUNCHER").debug("jumpPage是否是审核版" + Constants.DYNAMIC_REVIEW_STATE)

        ReportUtils.reportPreHomeUI()
        // The flag is set before either branch, so it holds even if the permission callback never
        // runs.
        Constants.IS_PAST_SPLASH_PAGE=true
        if (!Constants.DYNAMIC_REVIEW_STATE) {
            APP_MAIN = "/app/index"
            // In this branch MainActivity starts only inside the permission callback.
            LauncherPermission.requestPermissionsForActivity(this,
                listOf(
                    PermissionEntity(Manifest.permission.READ_PHONE_STATE,
                        "设备权限使用说明",
                        "为了保证步数计数的准确性及您的账号安全，需要您授权。"))) {
                //获取权限执行后续操作
                Constants.currentIsNormalPage = APP_MAIN == "/app/index"
                // currentIsNormalPage is true here, since APP_MAIN was just set to "/app/index".
                val intent = Intent(this@StartActivity, MainActivity::class.java)
                this@StartActivity.startActivity(intent)
                // Finishing after the start keeps the launch screen out of the back stack.
                this@StartActivity.finish()
            }
        } else {
            APP_MAIN = "/sport_zy/zy_index"
            // In the review branch APP_MAIN is "/sport_zy/zy_index", so currentIsNormalPage
            // becomes false.
            Constants.currentIsNormalPage = APP_MAIN == "/app/index"
            startActivity(Intent(this, MainActivity::class.java))
            this@StartActivity.finish()
        }
    }

    override fun jumpToMain() {
        // Logs the blacklist, UI version and device validity flags before navigating; they do not
        // affect which page jumpPage chooses.
        Log.e("LauncherSDK","--------->LauncherSDK.isBlackDevice()=" + InformationCenter.isBlacklisted)
        Log.e("LauncherSDK","--------->LauncherSDK.isNormalUIVer()=" + InformationCenter.isNormalUiVersion())
        Log.e("LauncherSDK","--------->LauncherSDK.isNormal()=" + InformationCenter.isValidDevice())

        jumpPage()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Logger.withTag("1" + "BaseActivity").info("onSaveInstanceState")
        // After the state is saved, the fragment manager is marked as not saved, so fragment
        // transactions committed afterwards are not treated as coming after a state save.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    override fun onStop() {
        super.onStop()
        Logger.withTag("1" + "BaseActivity").info("onStop")
        // The same reset runs on stop, covering the case where onStop follows the save.
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }

    /**
     * The persistable overload gets the same reset as the single-bundle version.
     */
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        FragmentManagerHelper.noteStateNotSaved(supportFragmentManager)
    }
}
