/*
 * Shows the signed-in user's profile (head image, name, and the login, logout and log-off buttons)
 * together with a QQ contact line, cache clearing and links to other pages. All setup waits until
 * the fragment is first visible. It then asks the view model for user info, subscribes to the user
 * and WeChat-bind live data, loads the menu list and wires the click handlers. The user header is
 * redrawn by a single coroutine job held in userUpdate. The account-deletion dialog and the header
 * height are built once, when the fragment is constructed.
 */
package com.zm.sport_zy.fragment.v2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.Lifecycle
import com.bravavik.android.tc.UserCenterMenu
import com.ys.module.mine.component.DeleteBeforeDialog
import com.ys.module.mine.model.MinelistEntity
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.android.sdk.lib.common.BaseActivity
import com.zm.common.BaseFragment
import com.android.sdk.lib.common.util.ScreenUtils
import com.zm.sport_zy.R
import configs.Constants
import configs.H5
import configs.load
import kotlinx.android.synthetic.main.review_user_center_fragment.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import livedata.UserLiveData
import livedata.WxBindStateLiveData

class UserCenterFragment : BaseFragment() {
    /**
     * Created on first access. The same instance serves loadUserInfo, getUserInfo, loadQq, logout
     * and deleteAccount, so every observer watches the same data.
     */
    private val viewModel by lazy { UserInfoViewModel() }
    /**
     * Starts empty and is replaced as a whole by initData, not appended to.
     */
    var menuList = ArrayList<MinelistEntity>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.review_user_center_fragment, container, false)
    }

    /**
     * The synthetic view accessors used below need the inflated view, so this must run after
     * onCreateView.
     */
    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        viewModel.loadUserInfo()
        initUser()
        initData()
        initView()
    }

    private fun initData() {
        menuList = UserCenterMenu.getMenuList()
    }

    private fun initUser() {
        UserLiveData.observe(this) {
            updateUserUI()
        }
        WxBindStateLiveData.observe(this) {
            // Bind results that arrive while the fragment is not resumed are ignored, and only an
            // errorCode of 0 replaces the head image.
            if (lifecycle.currentState == Lifecycle.State.RESUMED) {
                if (it.errorCode == 0) {
                    image_head_image.load(it.head_img, height = headerHeightPx)
                    image_head_image.invalidate()
                }
            }
        }
        com.bravavik.android.ad.UserChangeObserver.observe(this) { }
        // A direct first call draws the current user without waiting for UserLiveData to emit.
        updateUserUI()

        //去登陆
        btn_login.setOnClickListener {
            router.push("/module_mine/index/login")
        }
        btn_log_off.setOnClickListener {
            showDeleteDialog()
        }
    }

    /**
     * Evaluated once at construction: 66dp converted to pixels, used as the load height for remote
     * head images.
     */
    private val headerHeightPx = ScreenUtils.dpToPx(66f)

    private fun initView() {
        sv_xy.setOnClickXYListenr(xyClickListener())
        //跳转到个人中心
        hw_mine_info.setOnClickListener {
            // Tourists are sent to login instead of the personal center.
            if (Constants.IS_TOURIST) {
                router.push("/module_mine/index/login")
            } else {
                router.push("/module_mine/index/mycenter")
            }
        }
        //跳转到步数详情页面
        hw_mine_body.setOnClickListener {
            router.push("/module_task/page", mapOf("url" to H5.STEP_COUNT_URL))
        }
        viewModel.getUserInfo().observe(this) {
            if (lifecycle.currentState != Lifecycle.State.RESUMED) {
                return@observe
            }
            // The toast appears only when all three conditions hold: member 0, no phone binding
            // needed, and isDelete set.
            if (it.member == 0 && !it.need_bind_phone && it.isDelete) {
                toast("账号已注销")
            }
        }
        hw_mine_line_us.setOnClickListener {
            // The clipboard comes from BaseActivity.activity rather than this fragment's context.
            // The clip is labelled with Constants.PACKAGE_NAME and holds the full text shown in
            // qq_text.
            val cmb =
                BaseActivity.activity?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipdata = ClipData.newPlainText(Constants.PACKAGE_NAME, qq_text.text)
            cmb.setPrimaryClip(clipdata)
            toast("复制QQ号成功")
        }
        viewModel.loadQq()
        viewModel.getQq().observe(this) {
            qq_text.text = it
        }
        // Placeholder QQ text until viewModel.getQq() emits. The copy button copies whatever text is
        // shown at that moment.
        qq_text.text = "加qq:qq:100000000"

        //缓存清理
        hw_mine_clear_cache.setOnClickListener {
            AlertDialog.Builder(BaseActivity.activity).apply {
                setPositiveButton("确认") { _, _ ->
                    progressbar_loading?.visibility = View.VISIBLE
                    // Cache clearing runs on GlobalScope's default dispatcher, off the main
                    // thread. Hiding the progress bar and the toast are posted back to Main, and
                    // the ?. covers a view that is gone by then.
                    GlobalScope.launch {
                        com.bravavik.android.zb.CacheCleaner.clearCache(BaseActivity.activity)
                        GlobalScope.launch(Dispatchers.Main) {
                            progressbar_loading?.visibility = View.GONE
                            toast("缓存清理完成")
                        }
                    }
                }
                setNegativeButton("取消", null)
                setTitle("确定要删除所有缓存？")
                show()
            }
        }
        //关于
        hw_mine_about.setOnClickListener {
            router.push("/module_mine/index/about")
        }
        //退出登陆
        hw_mine_logout.setOnClickListener {
            viewModel.logout()
        }
    }

    private fun showDeleteDialog() {
        try {
            // A DialogFragment that is already added is dismissed before show is called again. Any
            // exception from dismissing or showing is swallowed by the empty catch.
            if (deleteDialog.isAdded) {
                deleteDialog.dismissAllowingStateLoss()
            }
            deleteDialog.show(BaseActivity.activity.supportFragmentManager, "showDelete")
        } catch (e: Throwable) {
        }
    }

    /**
     * Built once per fragment instance. Its delete click goes through the lazy viewModel, so it
     * acts on the same instance as the rest of the page.
     */
    private val deleteDialog = DeleteBeforeDialog.newInstance().apply {
        setTips("账号注销后，此账号的全部数据信息将被彻底删除且不可恢复，确认要注销吗?")
        setDeleteClick {
            viewModel.deleteAccount()
        }
    }

    /**
     * Holds the most recent header update, so that the next call can cancel it.
     */
    private var userUpdate: Job? = null

    private fun updateUserUI() {
        // The user entity is loaded on IO and the UI is updated on Main. Views are accessed with
        // ?. because they may be gone by the time the load finishes. A newer update cancels the one
        // still loading, so an older answer cannot overwrite the newer user.
        userUpdate?.cancel()
        userUpdate = GlobalScope.launch(Dispatchers.Main) {
            val userInfo = withContext(Dispatchers.IO) {
                loadUserEntity()
            }
            // A null activity makes isFinishing == false false, so nothing is drawn after detach.
            if (userInfo != null && activity?.isFinishing == false) {
                // Without a head image URL the local drawable is picked by Constants.SEX: 1 gives
                // the man image, any other value the woman image.
                if (userInfo.head_img.isNullOrEmpty().not())
                    image_head_image?.load(userInfo.head_img, height = headerHeightPx)
                else {
                    if (Constants.SEX == 1)
                        image_head_image?.load(com.ys.module.mine.R.drawable.img_head_man)
                    else
                        image_head_image?.load(com.ys.module.mine.R.drawable.img_head_woman)
                }
                // Logout and log-off are shown only for member 1, the login button only to others.
                when (userInfo.member) {
                    1 -> {
                        btn_login?.visibility = View.GONE
                        hw_mine_logout?.visibility = View.VISIBLE
                        btn_log_off?.visibility = View.VISIBLE
                    }
                    else -> {
                        btn_login?.visibility = View.VISIBLE
                        hw_mine_logout?.visibility = View.GONE
                        btn_log_off?.visibility = View.GONE
                    }
                }
                txt_username?.text = userInfo.user_name
            }
        }
    }

    /**
     * These overrides only call super and add no behavior.
     */
    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onVisible() {
        super.onVisible()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
