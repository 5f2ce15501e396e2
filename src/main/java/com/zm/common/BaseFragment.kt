package com.zm.common

import android.os.Bundle
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import com.zm.common.router.KueRouter

/**
 * The base of the app's pages: fills their @Autowired fields, tells them when they are first and
 * again shown, and hands them the router.
 */
open class BaseFragment : Fragment() {
    val router get() = KueRouter
    private var shown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ARouter.getInstance().inject(this)
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            onFragmentFirstVisible()
        }
        onVisible()
    }

    open fun onFragmentFirstVisible() {}

    open fun onVisible() {}

    fun toast(message: String) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
