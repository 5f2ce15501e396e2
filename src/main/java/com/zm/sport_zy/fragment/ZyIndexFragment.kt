package com.zm.sport_zy.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.zm.sport_zy.R

/** The review build's sport main page (route /sport_zy/zy_index): the dumbbell trainer. */
class ZyIndexFragment : Fragment() {
    /**
     * The container needs an id so the child fragment can be added and later restored into it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(inflater.context).apply { id = R.id.zy_index_container }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // After recreation the fragment manager restores the child itself; adding again would
        // stack a second ZyRunFragment.
        if (childFragmentManager.findFragmentById(R.id.zy_index_container) == null) {
            childFragmentManager.beginTransaction().add(R.id.zy_index_container, ZyRunFragment()).commit()
        }
    }
}
