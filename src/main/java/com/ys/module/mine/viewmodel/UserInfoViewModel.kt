package com.ys.module.mine.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ys.module.mine.model.UserEntity
import com.ys.module.mine.repository.UserRepository
import configs.Constants
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import livedata.UserLiveData
import livedata.WxBindStateLiveData

/**
 * The user's account: sign-in and bind with WeChat, user info, contact QQ, logout and log-off,
 * each against the server on a background thread. Sign-in, logout and log-off post the user to
 * [UserLiveData]; binds post their result to [WxBindStateLiveData].
 */
class UserInfoViewModel : ViewModel() {
    private val userInfo = MutableLiveData<UserEntity>()
    private val qq = MutableLiveData<String>()

    private fun io(block: () -> Unit) {
        CoroutineScope(Dispatchers.IO).launch { block() }
    }

    /** Loads the user's info: whether a member is signed in. */
    fun loadUserInfo() = io {
        UserRepository.info()?.let {
            Constants.IS_TOURIST = it.member != 1
            userInfo.postValue(it)
        }
    }

    /** The user's info, from [loadUserInfo] and from a log-off. */
    fun getUserInfo(): LiveData<UserEntity> = userInfo

    /** Loads the contact QQ text into [getQq]. */
    fun loadQq() = io { UserRepository.qq()?.let { qq.postValue(it) } }

    fun getQq(): LiveData<String> = qq

    /** Logs out: the device is a tourist again. */
    fun logout() = io {
        if (UserRepository.logout()) signedOut()
    }

    /** Logs off: deletes the account; the deleted account's entity goes to [getUserInfo]. */
    fun deleteAccount() = io {
        val deleted = UserRepository.delete() ?: return@io
        signedOut()
        userInfo.postValue(deleted)
    }

    private fun signedOut() {
        Constants.IS_TOURIST = true
        Constants.UID = ""
        Constants.USER_NAME = ""
        UserRepository.info()?.let { UserLiveData.postValue(it) }
    }

    fun wechatLogin(code: String) = io {
        val user = UserRepository.wechatLogin(code) ?: return@io
        Constants.IS_TOURIST = user.member != 1
        Constants.UID = user.uid ?: ""
        Constants.USER_NAME = user.user_name ?: ""
        UserLiveData.postValue(user)
    }

    fun bindWechat(code: String, thirdType: String) = io {
        val state = UserRepository.bindWechat(code, thirdType)
        WxBindStateLiveData.postValue(state)
        if (state.errorCode == 0) UserRepository.info()?.let { UserLiveData.postValue(it) }
    }
}
