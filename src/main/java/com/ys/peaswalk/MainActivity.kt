package com.ys.peaswalk

import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.launcher.ARouter
import configs.APP_MAIN

/** The main screen: hosts the page of the route in [APP_MAIN]. */
class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = R.id.main_container }
        setContentView(container)
        if (savedInstanceState == null) {
            val page = ARouter.getInstance().build(APP_MAIN).navigation(this) as? Fragment ?: return
            supportFragmentManager.beginTransaction().replace(R.id.main_container, page).commit()
        }
    }
}
