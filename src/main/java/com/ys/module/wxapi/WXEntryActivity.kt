/*
 * Receives the WeChat open SDK's callbacks for auth and share requests. Each entry point
 * (onCreate, onNewIntent, onActivityResult) hands its intent to the IWXAPI from ShareUntil, which
 * calls back onReq or onResp on this activity. onResp sorts each response by error code and by
 * whether its type is the login or the share value. A successful login passes the auth code to the
 * UserInfoViewModel; other outcomes show a toast. The activity then finishes for any non-null
 * response.
 */
package com.ys.module.wxapi

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.lifecycle.ViewModelProviders

import com.bravavik.android.cache.Logger
import com.bravavik.android.events.EventTracker
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.android.sdk.lib.common.BaseActivity
import com.zm.module.share.ShareUntil

import configs.Constants

class WXEntryActivity: Activity(), IWXAPIEventHandler {

    /**
     * Set in onCreate before the launching intent is handled, because handleIntent may call
     * onResp, whose toasts use this context.
     */
    lateinit var mContext: Context
    private var wxApi: IWXAPI? = null
    /**
     * Assigned only on the successful login path, from the activity returned by
     * BaseActivity.getActivity(), so bindWechat or wechatLogin runs on that activity's view model
     * rather than on this short-lived one.
     */
    private lateinit var viewModel : UserInfoViewModel
    /**
     * Compared with resp.type to tell an auth response (1) from a share response (2); any other
     * type gets no toast or view model call.
     */
    private val loginType = 1
    private val shareType = 2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results delivered to this activity are also passed to the SDK, which may call onResp.
        wxApi?.handleIntent(data, this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mContext = this
        wxApi = ShareUntil.getWxApi()
        // The second call runs only when the first returned null; the launching intent is handled
        // by whichever call gave the API.
        if(wxApi == null) {
            wxApi = ShareUntil.getWxApi()
        }
        wxApi?.handleIntent(intent, this)
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so that getIntent returns the new one rather than the
        // launching one.
        setIntent(intent)
        wxApi?.handleIntent(intent, this)
        // The activity closes right after the hand-off, whether or not a response reached onResp.
        finish()
    }

    override fun onReq(req: BaseReq?) {
        Logger.withTag("LOGIN").debug("onReq")
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null) {
            var type = resp.type
            when (resp.errCode) {
                BaseResp.ErrCode.ERR_OK -> {
                    if(type == loginType) {
                        EventTracker.sendEnEvent("user_action", listOf("null", "Login_wechat_agree", "null", "null"))
                        // On the login path the response is cast to SendAuth.Resp, and its code is
                        // passed to bindWechat or wechatLogin.
                        val code = (resp as SendAuth.Resp).code
                        viewModel = ViewModelProviders.of(BaseActivity.getActivity()).get(UserInfoViewModel::class.java)
                        var thirdType = "1"
                        // Bind when the state asks for it or the user is not a tourist, otherwise log in
                        if(resp.state?.startsWith("wechatBind") == true || !Constants.IS_TOURIST ) {
                            if (resp.state != null) {
                                // The part of the state after "_" selects the type, "1" by default
                                val index = resp.state.indexOf("_")
                                if (index > 0) {
                                    // For example, a state of "wechatBind_3" has "_" at index 10,
                                    // giving thirdType "3". With no "_", or one at index 0, the
                                    // type stays "1", and a state ending in "_" gives an empty
                                    // string.
                                    thirdType = kotlin.runCatching { resp.state.subSequence(index + 1, resp.state.length).toString() }.getOrDefault("1")
                                }
                            }
                            viewModel.bindWechat(code, thirdType)
                        } else {
                            viewModel.wechatLogin(code)
                        }
                    } else if(type == shareType) {
                        Toast.makeText(mContext, "分享成功", Toast.LENGTH_SHORT).show()
                    }

                }
                BaseResp.ErrCode.ERR_USER_CANCEL -> {
                    if(type == loginType) {
                        Toast.makeText(mContext, "微信授权取消", Toast.LENGTH_SHORT).show()
                    } else if(type == shareType) {
                        Toast.makeText(mContext, "分享取消", Toast.LENGTH_SHORT).show()
                    }
                }
                BaseResp.ErrCode.ERR_AUTH_DENIED -> {
                    if(type == loginType) {
                        Toast.makeText(mContext, "微信授权被拒绝", Toast.LENGTH_SHORT).show()
                        EventTracker.sendEnEvent("user_action", listOf("null", "Login_wechat_refuse", "null", "null"))
                    } else if(type == shareType) {
                        Toast.makeText(mContext, "微信分享被拒绝", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // Every non-null response ends here, including error codes not matched above; a null
            // response leaves the activity open.
            finish()
        }
    }
}
