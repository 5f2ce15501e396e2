package com.ys.peaswalk

import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ys.peaswalk.viewmodule.MainViewModel
import configs.APP_MAIN
import configs.Constants
import configs.getSp

/**
 * The main screen: hosts the page of the route in [APP_MAIN] once the review state is known, with
 * the server's navigation tabs below it, and starts the main screen's server jobs.
 */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val tabs = LinearLayout(this).apply { id = R.id.main_tabs }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            // Height 0 with weight 1 gives the page all the height the tabs leave.
            addView(FrameLayout(context).apply { id = R.id.main_container }, LinearLayout.LayoutParams(MATCH_PARENT, 0, 1f))
            addView(tabs, LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT))
        })
        val viewModel = ViewModelProvider(this).get(MainViewModel::class.java)
        viewModel.getReviewState().observe(this, Observer {
            // Only opens a page while the container is empty, so a later review state never
            // replaces the page the user is on.
            if (supportFragmentManager.findFragmentById(R.id.main_container) == null) open(APP_MAIN)
            // Once the review build has opened its first page, later opens take /sport_zy/zy_index.
            if (Constants.isReviewVersion()) getSp().edit().putBoolean("review_first_open", false).apply()
        })
        viewModel.getNavTabs().observe(this, Observer { list ->
            tabs.removeAllViews()
            for (tab in list) {
                val view = TextView(this).apply {
                    text = tab.title
                    gravity = Gravity.CENTER
                    setPadding(0, 24, 0, 24)
                    setOnClickListener { open(tab.route) }
                }
                // Width 0 with weight 1 gives each tab an equal share of the row.
                tabs.addView(view, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
            }
        })
        // The server's push switch decides whether the vendor push registers.
        viewModel.getJgSwitch().observe(this, Observer { on ->
            getSp().edit().putBoolean("push_open", on).apply()
            // The stored switch is the value getJGSwitch falls back to when a later request fails.
            viewModel.initPush()
        })
        // The share code is the token holder's.
        viewModel.getTokenResult().observe(this, Observer { if (it) viewModel.refreshShareCode() })
        viewModel.initReviewState()
        viewModel.loadNavTabs()
        viewModel.requestToken()
        viewModel.resetJgSwitch()
        viewModel.refreshCalendar()
        viewModel.loadAsyTime()
        viewModel.loadShortCuts()
        viewModel.initSteps()
    }

    /** Shows the route's page: a fragment in the container; the router starts any other page itself. */
    private fun open(route: String) {
        // Activity routes are started by ARouter and give no fragment, so nothing is shown in the
        // container.
        val page = ARouter.getInstance().build(route).navigation(this) as? Fragment ?: return
        // Not added to the back stack, so back from a tab page leaves the screen.
        supportFragmentManager.beginTransaction().replace(R.id.main_container, page).commit()
    }
}
