package com.zm.sport_zy.fragment.v2

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.cx.sd.server.AppServer
import com.ys.module.mine.ui.AboutFragment
import com.ys.module.mine.ui.LoginFragment
import com.ys.module.mine.ui.MyCenterFragment
import com.ys.module.wxapi.UserCentreRule
import com.ys.peaswalk.waitUntil
import configs.Constants
import configs.TokenHelper
import kotlinx.android.synthetic.main.review_user_center_fragment.btn_log_off
import kotlinx.android.synthetic.main.review_user_center_fragment.btn_login
import kotlinx.android.synthetic.main.review_user_center_fragment.hw_mine_about
import kotlinx.android.synthetic.main.review_user_center_fragment.image_head_image
import kotlinx.android.synthetic.main.review_user_center_fragment.hw_mine_info
import kotlinx.android.synthetic.main.review_user_center_fragment.hw_mine_line_us
import kotlinx.android.synthetic.main.review_user_center_fragment.hw_mine_logout
import kotlinx.android.synthetic.main.review_user_center_fragment.qq_text
import kotlinx.android.synthetic.main.review_user_center_fragment.txt_username
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class UserCenterFragmentTest {
    /**
     * One rule per test instance; its server is stopped after every test so none carries into the
     * next.
     */
    private val rule = UserCentreRule()

    @After
    fun tearDown() = rule.server.stop()

    @Test
    fun copyQqPutsTheServersQqOnTheClipboard() {
        // The prefix is kept as is: the copied text must equal the whole string the server sent.
        rule.server.user.setQq("加qq:qq:123456")
        val page = rule.open()
        // Waits for the server's value so the click copies that value and not what the view held
        // before it loaded.
        waitUntil { page.qq_text.text == "加qq:qq:123456" }
        page.hw_mine_line_us.performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("加qq:qq:123456", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制QQ号成功", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theSignedInUsersAvatarIsDrawn() {
        val png = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGN4amkKAANaAVQyQZovAAAAAElFTkSuQmCC")
        // The avatar is served from this test's server, so its hits can be counted.
        rule.server.handle("/head.png") { AppServer.Response(200, "image/png", png) }
        val page = rule.open()
        // The avatar URL is given at sign-in so the page loads it from the handler above.
        rule.signIn(page, rule.server.baseUrl() + "/head.png")
        // the load clears the picture before it asks the server; only the loaded avatar sets it again
        waitUntil { rule.server.hits("/head.png") == 1 && page.image_head_image.drawable != null }
    }

    @Test
    fun logoutMakesTheDeviceATouristAgain() {
        val page = rule.open()
        rule.signIn(page)
        page.hw_mine_logout.performClick()
        waitUntil { page.txt_username.text == "游客" }
        assertTrue(Constants.IS_TOURIST)
        // The token saved on the device no longer maps to a signed-in user.
        assertNull(rule.server.user.signedIn(TokenHelper.getToken(page.requireContext())))
        // Signed-out users get no logout button.
        assertEquals(android.view.View.GONE, page.hw_mine_logout.visibility)
    }

    @Test
    fun logOffDeletesTheAccountAfterTheDialog() {
        val page = rule.open()
        rule.signIn(page)
        page.btn_log_off.performClick()
        // Runs the main looper so the confirmation dialog is shown before it is looked up.
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Only the positive button deletes the account; the checks below need it pressed.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitUntil { page.txt_username.text == "游客" && ShadowToast.getTextOfLatestToast() == "账号已注销" }
        assertNull(rule.server.user.byOpenid("openid-1"))
        assertTrue(Constants.IS_TOURIST)
    }

    @Test
    fun eachButtonOpensItsPage() {
        // Re-read after each return so later clicks go to the page now on screen.
        var page = rule.open()
        page.btn_login.performClick()
        assertTrue(rule.page() is LoginFragment)
        rule.activity.onBackPressed()
        page = rule.page() as UserCenterFragment
        page.hw_mine_info.performClick()
        // While signed out, the info entry leads to login instead of the user's own page.
        assertTrue(rule.page() is LoginFragment)
        // the login page closes once WeChat's result signs the user in
        rule.server.user.addWechatCode("code-1", "openid-1", "小明", "")
        // The code matches the one registered just above; a code the server does not know would
        // leave the login page open.
        rule.deliver(com.ys.module.wxapi.authResult(0, "code-1", "wechatLogin"))
        waitUntil { rule.page() is UserCenterFragment }
        page = rule.page() as UserCenterFragment
        page.hw_mine_info.performClick()
        // Once signed in, the same entry opens the user's own page.
        assertTrue(rule.page() is MyCenterFragment)
        rule.activity.onBackPressed()
        page = rule.page() as UserCenterFragment
        page.hw_mine_about.performClick()
        assertTrue(rule.page() is AboutFragment)
    }
}
