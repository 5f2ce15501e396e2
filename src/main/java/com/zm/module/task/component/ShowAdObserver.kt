/*
 * Loads each successful ad into the given container and keeps the view in
 * ZmX5WebViewHelper.adView, which AdLifecycleObserver destroys.
 */
package com.zm.module.task.component

import selviria.ad.AdViewFactory as AdPoolFactory
import android.view.ViewGroup
import androidx.lifecycle.Observer
import base.repository.AdInfo

class ShowAdObserver(private val container:ViewGroup) : Observer<AdInfo> {
    override fun onChanged(t: AdInfo?) {
        // A null or failed result leaves the stored view unchanged.
        if(t?.success == true){
            ZmX5WebViewHelper.adView = AdPoolFactory.loadAd(t, container)
        }
    }
}
