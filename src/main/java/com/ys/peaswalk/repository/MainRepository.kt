package com.ys.peaswalk.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.android.sdk.lib.common.BaseApplication
import com.android.sdk.lib.common.Kue
import com.android.sdk.lib.common.repository.http.okhttp.HttpResponse
import com.bravavik.android.cache.DeviceUtils
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ys.peaswalk.data.NavTabEntity
import com.ys.peaswalk.data.ReviewStateEntity
import com.zm.module.share.data.NewShareQrcodeEntity
import com.zm.sport_zy.util.StepManager
import configs.TokenHelper
import configs.getArray
import configs.getErrorCode
import configs.getHttp
import configs.getSp
import data.AsyTimeEntity
import data.CalendarEntity
import data.DayHourEntity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The main screen's server calls. An answer counts only with error code 0: otherwise the call
 * gives null, and a LiveData gets no value, so its observers keep the previous one.
 */
object MainRepository {
    private val gson = Gson()

    /** GETs the path on the calling thread; null on a failed request. */
    internal fun request(path: String): HttpResponse? = runCatching {
        // synch makes the call block, so callers must be off the main thread. Every caller here
        // uses Dispatchers.IO.
        Kue.kue.getHttp().get {
            url = path
            synch = true
        }
    }.getOrNull()

    /** The `data` object of an answer with error code 0, as [clazz]. */
    internal fun <T> data(path: String, clazz: Class<T>): T? {
        val response = request(path) ?: return null
        // A nonzero error code gives null, just as a failed request does.
        if (response.getErrorCode() != 0) return null
        // A body that is not JSON, or has no usable "data", gives null instead of throwing.
        return runCatching { gson.fromJson(JsonParser.parseString(response.data).asJsonObject.get("data"), clazz) }.getOrNull()
    }

    /** A LiveData that gets the answer of the path, mapped, once it arrives with error code 0. */
    internal fun <T, R> liveData(path: String, clazz: Class<T>, map: (T) -> R): LiveData<R> {
        val result = MutableLiveData<R>()
        // The scope is not tied to any lifecycle, so the request finishes even if the screen has
        // gone. postValue is used because the value is set off the main thread.
        CoroutineScope(Dispatchers.IO).launch { data(path, clazz)?.let { result.postValue(map(it)) } }
        return result
    }

    /**
     * Form encoding: "a b&c" becomes "a+b%26c".
     */
    internal fun encode(value: String): String = URLEncoder.encode(value, "UTF-8")

    private class TokenData(val token: String = "")

    private class SwitchData(val open: Boolean = false)

    /** Asks the server for this device's token and keeps it; true when one was given. */
    fun getToken(): LiveData<Boolean> = liveData("/user/token?udi=${encode(DeviceUtils.getUdi())}", TokenData::class.java) {
        // An empty token is not saved, so the stored one stays.
        if (it.token.isNotEmpty()) TokenHelper.saveToken(BaseApplication.app, it.token)
        it.token.isNotEmpty()
    }

    /**
     * The token is read when this is called, so the call only carries a new token after getToken
     * has saved it.
     */
    fun newShareCode(): LiveData<NewShareQrcodeEntity> =
        liveData("/share/qrcode?token=${encode(TokenHelper.getToken(BaseApplication.app))}", NewShareQrcodeEntity::class.java) { it }

    /** The server's push switch; a failed call gives the stored one (default on), so push still registers. */
    fun getJGSwitch(): LiveData<Boolean> {
        val result = MutableLiveData<Boolean>()
        CoroutineScope(Dispatchers.IO).launch {
            // A failed call gives the stored value, or true when none is stored.
            result.postValue(data("/push/switch", SwitchData::class.java)?.open ?: Kue.kue.getSp().getBoolean("push_open", true))
        }
        return result
    }

    fun getYellowCalendar(): LiveData<CalendarEntity> {
        // Today is the device clock's date in the default time zone.
        val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
        return liveData("/calendar/yellow?date=$today", CalendarEntity::class.java) { it }
    }

    fun getWeather15Data(city: String): LiveData<DayHourEntity> =
        liveData("/weather/15day?city=${encode(city)}", DayHourEntity::class.java) { it }

    fun getAsyTime(): AsyTimeEntity? = data("/time/asy", AsyTimeEntity::class.java)

    /**
     * Tabs come from the answer's array, read with getArray instead of the "data" object.
     */
    fun getNavTabs(): List<NavTabEntity>? = request("/nav/tabs")?.takeIf { it.getErrorCode() == 0 }?.getArray(NavTabEntity::class.java)

    fun getReviewState(): ReviewStateEntity? = data("/review/state", ReviewStateEntity::class.java)

    private var stepsStarted = false

    /** Starts counting steps from the device's step sensors, once per process. */
    fun initStep() {
        // Later calls return at once, so the sensors are registered only once.
        if (stepsStarted) return
        stepsStarted = true
        StepManager.registerSensors(BaseApplication.app)
    }
}
