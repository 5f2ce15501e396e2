package com.ys.module.mine.repository

import com.android.sdk.lib.common.BaseApplication
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ys.module.mine.model.UserEntity
import com.ys.module.mine.model.WxBindState
import com.ys.peaswalk.repository.MainRepository
import configs.TokenHelper
import configs.getErrorCode

/**
 * The user centre's server calls, each made on the calling thread with the device's token. An
 * answer counts only with error code 0: otherwise the call gives null (or false).
 */
object UserRepository {
    private val gson = Gson()

    private fun token() = MainRepository.encode(TokenHelper.getToken(BaseApplication.app))

    private fun <T> data(path: String, clazz: Class<T>): T? = MainRepository.data(path, clazz)

    /** The signed-in user of this device, or a tourist's entity. */
    fun info(): UserEntity? = data("/user/info?token=${token()}", UserEntity::class.java)

    /** Signs in with the code of a WeChat auth response; the device's token then carries the user. */
    fun wechatLogin(code: String): UserEntity? {
        val user = data("/user/wechat/login?token=${token()}&code=${MainRepository.encode(code)}", UserEntity::class.java) ?: return null
        user.token?.let { TokenHelper.saveToken(BaseApplication.app, it) }
        return user
    }

    /** Binds the WeChat account of the code to the signed-in user. */
    fun bindWechat(code: String, thirdType: String): WxBindState {
        val response = MainRepository.request("/user/wechat/bind?token=${token()}&code=${MainRepository.encode(code)}&third_type=${MainRepository.encode(thirdType)}")
            ?: return WxBindState(-1)
        val errorCode = response.getErrorCode() ?: -1
        if (errorCode != 0) return WxBindState(errorCode)
        val data = JsonParser.parseString(response.data).asJsonObject.getAsJsonObject("data")
        return WxBindState(0, gson.fromJson(data, UserEntity::class.java).head_img)
    }

    private class QqData(val qq: String = "")

    /** The contact QQ text. */
    fun qq(): String? = data("/user/qq", QqData::class.java)?.qq

    fun logout(): Boolean = data("/user/logout?token=${token()}", Any::class.java) != null

    /** Deletes the signed-in user's account; the answer is the deleted account's entity. */
    fun delete(): UserEntity? = data("/user/delete?token=${token()}", UserEntity::class.java)
}
