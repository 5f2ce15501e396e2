package com.android.sdk.ent.impl

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.android.sdk.ent.events.EventCenter
import com.android.sdk.ent.ui.PolicyDialog

/**
 * Shows the privacy policy dialog with the body view the launch screen set. Agreeing is handled
 * by PolicyDialog; disagreeing tells EventCenter whether the app may still open, and closes the
 * dialog when it may.
 */
class PrivacyPolicyImpl {

    fun show(activity: Activity) {
        // setBodyView must be called before show, or this throws.
        val body = bodyView ?: throw IllegalStateException("no policy body view set")
        (body.parent as? ViewGroup)?.removeView(body)
        // The body is first detached from any earlier parent, since a view may have only one. This
        // is what lets a second show reuse it.
        val dialog = PolicyDialog(activity, body, type, false)
        // BACK does not close the dialog: the user answers it.
        dialog.setCancelable(false)
        // When the app may not open, the dialog stays up after a disagree. The event is posted in
        // both cases.
        dialog.disAgreeBtnClickCallback = {
            if (canOpenApp) dialog.dismiss()
            EventCenter.onPolicyDisagreed(canOpenApp)
        }
        dialog.show()
    }

    /** Hears the dialog: its two policy links, a tap on its content and its end. */
    abstract class PolicyListener {
        abstract fun onPrivacyClick()
        abstract fun onUserAgreementClick()
        open fun onContentClick() {}
        open fun onDismiss() {}
    }

    companion object {
        private const val NOTICE_TYPE = 0
        private const val CONFIRM_TYPE = 1
        private var listener: PolicyListener? = null
        private var bodyView: View? = null
        /**
         * Without setConfirm(true), the dialog is the notice type.
         */
        private var type = NOTICE_TYPE

        /** Whether the app may open (in its basic mode) when the user disagrees. */
        var canOpenApp = true

        fun getPolicyListener(): PolicyListener? = listener
        fun setPolicyListener(listener: PolicyListener) {
            this.listener = listener
        }

        fun getNoticeType(): Int = NOTICE_TYPE
        fun getConfirmType(): Int = CONFIRM_TYPE

        /** A confirm dialog asks agree or disagree; a notice dialog is agreed to by closing it. */
        fun setConfirm(confirm: Boolean) {
            type = if (confirm) CONFIRM_TYPE else NOTICE_TYPE
        }

        fun setBodyView(view: View) {
            bodyView = view
        }
    }
}
