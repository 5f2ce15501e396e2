package com.zm.sport_zy.fragment.v2

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zm.sport_zy.R

/**
 * The review build's main page on its first open (route /sport_zy/zy_index_v2): its pages under a
 * tab bar, the sport assistant first; and the user centre.
 */
class ZyIndexV2Fragment : Fragment() {
    /**
     * Factories rather than pages: each tap builds a new page, and the first entry is the page
     * shown on a fresh start.
     */
    private val pages: List<Pair<Int, () -> Fragment>> = listOf(
        R.string.tab_sport_assistant to { SportAssistantFragment() },
        R.string.tab_user_center to { UserCenterFragment() }
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val tabs = LinearLayout(context)
        for ((title, page) in pages) {
            tabs.addView(TextView(context).apply {
                setText(title)
                gravity = Gravity.CENTER
                // Padding is in raw pixels, not dp.
                setPadding(0, 24, 0, 24)
                // A tap replaces the page with a fresh one even on the tab already shown, so that
                // page's state is lost.
                setOnClickListener { show(page()) }
            }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 gives the pages all the room the tab bar leaves.
            addView(FrameLayout(context).apply { id = R.id.zy_index_v2_container }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(tabs, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a fresh start; after recreation the restored page stays.
        if (childFragmentManager.findFragmentById(R.id.zy_index_v2_container) == null) show(pages[0].second())
    }

    private fun show(page: Fragment) {
        // The old page is removed, not kept on the back stack.
        childFragmentManager.beginTransaction().replace(R.id.zy_index_v2_container, page).commit()
    }
}
