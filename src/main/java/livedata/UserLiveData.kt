package livedata

import androidx.lifecycle.MutableLiveData
import com.ys.module.mine.model.UserEntity

/** The signed-in user, posted on each sign-in, logout and log-off (a tourist's entity when signed out). */
object UserLiveData : MutableLiveData<UserEntity>()
