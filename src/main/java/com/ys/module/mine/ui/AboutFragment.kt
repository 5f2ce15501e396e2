package com.ys.module.mine.ui

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.cx.sd.R
import com.zm.common.BaseFragment

/** About the app: its name and version. */
@Route(path = "/module_mine/index/about")
class AboutFragment : BaseFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val version = context.packageManager.getPackageInfo(context.packageName, 0).versionName
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            addView(TextView(context).apply { setText(R.string.app_name) })
            addView(TextView(context).apply { id = R.id.mine_version; text = context.getString(R.string.mine_version, version) })
        }
    }
}
