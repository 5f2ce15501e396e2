package livedata

import androidx.lifecycle.MutableLiveData
import com.ys.module.mine.model.WxBindState

/** The result of each WeChat bind. */
object WxBindStateLiveData : MutableLiveData<WxBindState>()
