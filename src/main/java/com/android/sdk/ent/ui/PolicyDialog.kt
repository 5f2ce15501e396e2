/*
 * Shows a privacy policy dialog whose body and buttons come from PolicyDialogLayout. Its behaviour
 * depends on how type compares with PrivacyPolicyImpl's notice and confirm types. The constructor
 * prepares SizeHelper, builds the layout and binds listeners. A notice-type dialog records
 * agreement whenever it is dismissed, including after a tap on the content. A confirm-type dialog
 * records it only from the agree button. Disagree only records a stat and runs
 * disAgreeBtnClickCallback, leaving any dismissal to that callback.
 */
package com.android.sdk.ent.ui

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.view.View
import android.view.Window
import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.android.sdk.ent.utils.LauncherSP
import com.cp.sdk.common.gui.RoundRectLayout
import com.cp.sdk.common.gui.SizeHelper
import com.bravavik.android.cache.Logger
import com.bravavik.android.helper.PolicyStat
import com.bravavik.android.stat.PolicyClickRecorder

class PolicyDialog(
    activity: Activity,
    theme: Int,
    bodyView: View,
    type: Int,
    isHome: Boolean
) : Dialog(activity, theme) {
    private var layout: PolicyDialogLayout? = null
    /**
     * Does nothing by default; set it before the user can tap disagree.
     */
    var disAgreeBtnClickCallback: () -> Unit = {}
    private var type: Int = type
    private var bodyView: View? = bodyView


    /**
     * Theme 0 lets Dialog fall back to the default dialog theme.
     */
    constructor(activity: Activity, bodyView: View, type: Int, isHome: Boolean)
            : this(activity, 0, bodyView, type, isHome)

    init {
        SizeHelper.prepare(context)
        initView()
    }

    private fun initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val root = RoundRectLayout(context)
        layout = PolicyDialogLayout(context, bodyView, type)
        // Every tap on the layout itself is reported to the policy listener. A notice-type dialog
        // also closes, which runs the dismiss listener and so records agreement.
        layout!!.setOnClickListener { v: View? ->
            PrivacyPolicyImpl.getPolicyListener()?.onContentClick()
            if (type == PrivacyPolicyImpl.getNoticeType()) {
                dismiss()
            }
        }
        root.addView(layout)
        setContentView(root)
        bindListeners()
    }

    private fun bindListeners() {
        // Runs on every dismissal, including back presses, so a notice type counts as agreed
        // however it closes. The policy listener's onDismiss is called for every type.
        setOnDismissListener(DialogInterface.OnDismissListener { dialog: DialogInterface? ->
            Logger.log("dialog dismiss：$type")
            if (type == PrivacyPolicyImpl.getNoticeType()) {
                LauncherSP.setPolicyAgreed()
                PolicyStat.onNoticeDismiss()
                EventCenter.onPolicyAgreed()
            }
            PrivacyPolicyImpl.getPolicyListener()?.onDismiss()
        })
        layout?.disAgreeBtn?.setOnClickListener { v: View? ->
            PolicyStat.onDisagree()
            disAgreeBtnClickCallback.invoke()
        }
        // Agreement is stored and announced here only for the confirm type. The notice type gets
        // it from the dismiss listener, so each type records agreement in one place.
        layout?.agreeBtn?.setOnClickListener { v: View? ->
            dismiss()
            Logger.log("Agree policy：$type")
            if (type == PrivacyPolicyImpl.getConfirmType()) {
                LauncherSP.setPolicyAgreed()
                PolicyStat.onAgree()
                EventCenter.onPolicyAgreed()
            }
        }
        layout?.userText?.setOnClickListener { v: View? ->
            PolicyClickRecorder.recordUserClick(System.currentTimeMillis())
            PrivacyPolicyImpl.getPolicyListener()?.onUserAgreementClick()
        }
        layout?.privateText?.setOnClickListener { v: View? ->
            PolicyClickRecorder.recordPrivacyClick(System.currentTimeMillis())
            PrivacyPolicyImpl.getPolicyListener()?.onPrivacyClick()
        }
    }
}
