package com.ys.module.wxapi

import livedata.UserLiveData
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.bravavik.android.config.AdGlobalConfig
import com.cx.sd.server.AppServer
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.ys.peaswalk.MainActivity
import com.ys.peaswalk.waitUntil
import com.zm.common.router.KueRouter
import com.zm.sport_zy.fragment.v2.UserCenterFragment
import configs.Constants
import configs.TokenHelper
import kotlinx.android.synthetic.main.review_user_center_fragment.btn_login
import kotlinx.android.synthetic.main.review_user_center_fragment.hw_mine_logout
import kotlinx.android.synthetic.main.review_user_center_fragment.txt_username
import livedata.WxBindStateLiveData
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import com.tencent.mm.opensdk.channel.a.b as WxChecksum

/** The intent WeChat starts the app's WXEntryActivity with to deliver [resp]. */
fun wechatResult(resp: BaseResp): Intent {
    val content = "weixin://sendresp"
    val sdkVersion = 0x26080000
    val bundle = Bundle().also { resp.toBundle(it) }
    // These extras are what the WeChat SDK checks before passing the response on. The checksum is
    // computed from the same content, SDK version and package, so changing any one of them alone
    // makes the intent rejected.
    return Intent(RuntimeEnvironment.getApplication(), WXEntryActivity::class.java).putExtras(bundle)
        .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
        .putExtra("_mmessage_content", content)
        .putExtra("_mmessage_sdkVersion", sdkVersion)
        .putExtra("_mmessage_appPackage", "com.tencent.mm")
        .putExtra("_mmessage_checksum", WxChecksum.a(content, sdkVersion, "com.tencent.mm"))
        .putExtra("_wxapi_command_type", resp.type)
}

/**
 * code is null for cancelled or denied results. state picks what the activity does with the
 * result, sign-in or binding.
 */
fun authResult(errCode: Int, code: String?, state: String) = wechatResult(SendAuth.Resp().also {
    it.errCode = errCode
    it.code = code
    it.state = state
})

/** Starts the app's server and main screen, and opens the user centre on it. */
class UserCentreRule {
    val server: AppServer = AppServer.start()
    lateinit var activity: MainActivity

    fun open(): UserCenterFragment {
        // the process-wide user state starts empty, as in a new process
        UserLiveData.value = null
        AdGlobalConfig.sspDomain = server.baseUrl()
        // hasInit is cleared so that the init below runs again for this test's application.
        ARouter::class.java.getDeclaredField("hasInit").apply { isAccessible = true }.setBoolean(null, false)
        ARouter.init(RuntimeEnvironment.getApplication())
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The main screen is ready once a token is stored, even before anyone signs in.
        waitUntil { TokenHelper.getToken(activity).isNotEmpty() }
        KueRouter.push("/sport_zy/user_center")
        val page = page() as UserCenterFragment
        // The user centre shows "游客" until someone signs in.
        waitUntil { page.txt_username?.text == "游客" }
        return page
    }

    fun page(): Fragment? {
        ShadowLooper.idleMainLooper()
        // The fragment is added asynchronously, so this waits until the container holds one.
        waitUntil { activity.supportFragmentManager.findFragmentById(com.cx.sd.R.id.main_container) != null }
        return activity.supportFragmentManager.findFragmentById(com.cx.sd.R.id.main_container)
    }

    /** WeChat delivers [intent]; the result screen finishes. */
    fun deliver(intent: Intent) {
        val result = Robolectric.buildActivity(WXEntryActivity::class.java, intent).setup().get()
        // The entry activity finishes itself after handling a result.
        assertTrue(result.isFinishing)
    }

    fun signIn(page: UserCenterFragment, headImg: String = "") {
        // The server accepts this code only after it is registered here. The "wechatLogin" state
        // makes the result a sign-in.
        server.user.addWechatCode("code-1", "openid-1", "小明", headImg)
        deliver(authResult(BaseResp.ErrCode.ERR_OK, "code-1", "wechatLogin"))
        waitUntil { page.txt_username?.text == "小明" }
    }
}

@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {
    private val rule = UserCentreRule()

    @After
    fun tearDown() = rule.server.stop()

    @Test
    fun authResponseSignsInAndTheUserCentreShowsTheUser() {
        val page = rule.open()
        assertEquals(View.VISIBLE, page.btn_login.visibility)
        // a code WeChat never gave signs nobody in
        rule.deliver(authResult(BaseResp.ErrCode.ERR_OK, "forged", "wechatLogin"))
        // The forged code makes exactly one login request and still leaves the user a tourist.
        waitUntil { rule.server.hits("/user/wechat/login") == 1 }
        assertTrue(Constants.IS_TOURIST)

        rule.signIn(page)
        assertFalse(Constants.IS_TOURIST)
        assertEquals("小明", Constants.USER_NAME)
        assertNotNull(rule.server.user.signedIn(TokenHelper.getToken(page.requireContext())))
        assertEquals(View.VISIBLE, page.hw_mine_logout.visibility)
        assertEquals(View.GONE, page.btn_login.visibility)
    }
}

// Each WeChat result in a test class (a process) of its own: the app keeps its signed-in user for the process.
@RunWith(RobolectricTestRunner::class)
class WXEntryBindTest {
    private val rule = UserCentreRule()

    @After
    fun tearDown() = rule.server.stop()

    @Test
    fun bindResponseBindsTheSignedInUser() {
        val page = rule.open()
        rule.signIn(page)
        rule.server.user.addWechatCode("code-2", "openid-2", "小明的微信", "http://127.0.0.1:1/head.png")
        // The "wechatBind_2" state makes this a binding, and the bound user's thirdType is
        // expected to be "2".
        rule.deliver(authResult(BaseResp.ErrCode.ERR_OK, "code-2", "wechatBind_2"))
        // The bind state stays null until the bind result has been posted.
        waitUntil { WxBindStateLiveData.value != null }
        assertEquals(0, WxBindStateLiveData.value!!.errorCode)
        assertEquals("http://127.0.0.1:1/head.png", WxBindStateLiveData.value!!.head_img)
        val user = rule.server.user.byOpenid("openid-2")
        // Binding attaches openid-2 to the user already signed in rather than creating a new one.
        assertEquals(rule.server.user.signedIn(TokenHelper.getToken(page.requireContext())), user)
        assertEquals("2", user.thirdType)
    }
}

@RunWith(RobolectricTestRunner::class)
class WXEntryCancelTest {
    private val rule = UserCentreRule()

    @After
    fun tearDown() = rule.server.stop()

    @Test
    fun cancelAndDeniedOnlyToast() {
        rule.open()
        rule.deliver(authResult(BaseResp.ErrCode.ERR_USER_CANCEL, null, "wechatLogin"))
        assertEquals("微信授权取消", ShadowToast.getTextOfLatestToast())
        rule.deliver(authResult(BaseResp.ErrCode.ERR_AUTH_DENIED, null, "wechatLogin"))
        assertEquals("微信授权被拒绝", ShadowToast.getTextOfLatestToast())
        // Cancel and deny only toast: they make no login request and leave the user a tourist.
        assertEquals(0, rule.server.hits("/user/wechat/login"))
        assertTrue(Constants.IS_TOURIST)
    }
}
