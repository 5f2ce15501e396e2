package com.ys.module.mine.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.android.sdk.lib.common.util.ScreenUtils
import com.cx.sd.R
import com.ys.module.mine.viewmodel.UserInfoViewModel
import com.zm.common.BaseFragment
import configs.load

/** The signed-in user's page: avatar, name and member state. */
@Route(path = "/module_mine/index/mycenter")
class MyCenterFragment : BaseFragment() {
    private val viewModel by lazy { UserInfoViewModel() }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(inflater.context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(ImageView(context).apply { id = R.id.image_head_image })
            addView(TextView(context).apply { id = R.id.txt_username })
            addView(TextView(context).apply { id = R.id.mine_member_state })
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.getUserInfo().observe(viewLifecycleOwner) {
            val size = ScreenUtils.dpToPx(66f)
            if (it.head_img.isNullOrEmpty()) view.findViewById<ImageView>(R.id.image_head_image).load(R.drawable.img_head_man)
            else view.findViewById<ImageView>(R.id.image_head_image).load(it.head_img, size)
            view.findViewById<TextView>(R.id.txt_username).text = it.user_name
            view.findViewById<TextView>(R.id.mine_member_state).setText(if (it.member == 1) R.string.mine_member else R.string.mine_tourist)
        }
        viewModel.loadUserInfo()
    }
}
