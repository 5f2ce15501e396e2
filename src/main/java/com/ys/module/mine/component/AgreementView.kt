package com.ys.module.mine.component

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.android.sdk.ent.impl.PrivacyPolicyImpl
import com.cx.sd.R

/** The user agreement and privacy policy links. */
class AgreementView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val agreement = TextView(context).apply { setText(R.string.mine_user_agreement) }
    private val privacy = TextView(context).apply { setText(R.string.mine_privacy_policy) }

    init {
        gravity = Gravity.CENTER
        addView(agreement)
        addView(privacy)
    }

    fun setOnClickXYListenr(listener: PrivacyPolicyImpl.PolicyListener) {
        agreement.setOnClickListener { listener.onUserAgreementClick() }
        privacy.setOnClickListener { listener.onPrivacyClick() }
    }
}
