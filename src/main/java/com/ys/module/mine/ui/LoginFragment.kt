package com.ys.module.mine.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.cx.sd.R
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.zm.common.BaseFragment
import com.zm.module.share.ShareUntil
import configs.Constants
import livedata.UserLiveData

/** Signs in with WeChat: asks WeChat for an auth code (its answer reaches WXEntryActivity), and closes once a user is signed in. */
@Route(path = "/module_mine/index/login")
class LoginFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            gravity = Gravity.CENTER
            addView(Button(context).apply {
                id = R.id.mine_wechat_login
                setText(R.string.mine_wechat_login)
                setOnClickListener { wechatLogin() }
            })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        UserLiveData.observe(viewLifecycleOwner) {
            // closes itself in its own activity, whichever page is in front
            if (!Constants.IS_TOURIST) parentFragmentManager.popBackStack()
        }
    }

    private fun wechatLogin() {
        val req = SendAuth.Req().apply {
            scope = "snsapi_userinfo"
            state = "wechatLogin"
        }
        if (ShareUntil.getWxApi()?.sendReq(req) != true) toast("请先安装微信")
    }
}
