package com.zm.module.task.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import base.repository.AdInfo
import com.android.sdk.ent.infomation.InformationCenter
import selviria.ad.repository.AdConfigManager

/** The task page's state: the ads it asks for and its reloads. */
class GameViewModel : ViewModel() {
    /** Counts the reloads asked for; the page reloads on each. */
    val reloads = MutableLiveData<Int>()

    /**
     * Each call sets a new value, so observers fire every time; the first call sets 1.
     */
    fun reload() {
        reloads.value = (reloads.value ?: 0) + 1
    }

    /** An ad of position [name]: it may show once the privacy policy is agreed and the position is configured. */
    fun adInfo(name: String): LiveData<AdInfo> =
        MutableLiveData(AdInfo(InformationCenter.isAdShowable() && AdConfigManager.adConfigs.any { it.name == name }, name))
}
