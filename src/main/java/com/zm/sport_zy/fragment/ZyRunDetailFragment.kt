/*
 * Shows a run detail screen reachable by its ARouter path, inflating its layout and, on first
 * visibility, making the back row call router.back().
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.alibaba.android.arouter.facade.annotation.Route
import com.cx.sd.R
import com.zm.common.BaseFragment

@Route(path = "/hw_run/zy_run_detail")
class ZyRunDetailFragment: BaseFragment() {
    private var backLayout: LinearLayout? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.hw_run_detail_fragment, container, false)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()
        // Looked up here rather than in onCreateView; if view or ll_back is absent, the safe calls
        // leave no click listener attached.
        backLayout = view?.findViewById(R.id.ll_back)
        backLayout?.setOnClickListener {
            router.back()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
