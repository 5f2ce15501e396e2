package com.android.sdk.ent.ui

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.cp.sdk.common.gui.SizeHelper

/**
 * The policy dialog's content: the body view, the two policy titles (tap opens each one) and the
 * buttons; the disagree button only on the confirm type.
 */
class PolicyDialogLayout(context: Context, bodyView: View?, type: Int) : LinearLayout(context) {
    val userText: TextView = link("《用户协议》")
    val privateText: TextView = link("《隐私政策》")
    val disAgreeBtn: Button = Button(context).apply { text = "不同意" }
    /**
     * The confirm type shows 同意. The notice type shows 我知道了, since closing it counts as agreeing.
     */
    val agreeBtn: Button = Button(context).apply { text = if (type == PrivacyPolicyImpl.getConfirmType()) "同意" else "我知道了" }

    init {
        orientation = VERTICAL
        val padding = SizeHelper.dp(16)
        setPadding(padding, padding, padding, padding)
        // With a null body, only the links and buttons are shown.
        bodyView?.let { addView(it) }
        addView(LinearLayout(context).apply {
            gravity = Gravity.CENTER
            addView(userText)
            addView(privateText)
        })
        addView(LinearLayout(context).apply {
            // disAgreeBtn always exists but is added only for the confirm type. On a notice dialog
            // it cannot be tapped.
            if (type == PrivacyPolicyImpl.getConfirmType()) addView(disAgreeBtn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
            addView(agreeBtn, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        })
    }

    private fun link(title: String) = TextView(context).apply {
        text = title
        setTextColor(Color.parseColor("#00C2FE"))
        setPadding(SizeHelper.dp(8), SizeHelper.dp(8), SizeHelper.dp(8), SizeHelper.dp(8))
    }
}
