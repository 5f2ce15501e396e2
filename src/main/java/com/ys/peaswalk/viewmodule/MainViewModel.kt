/*
 * Holds the main screen's state as LiveData and starts its background work: step counting, push
 * registration, the review switch, navigation tabs, shortcuts, calendar, weather and share codes.
 * Several requests run through trigger fields. Setting a trigger's value makes its switchMap call
 * a MainRepository method and observe the LiveData it returns, so those results appear only while
 * observed and after a trigger is set. Other loads run in coroutines and post into MutableLiveData
 * fields that the screen reads through getters. initReviewState also writes the global APP_MAIN
 * route and the saved review flag, which later readers of APP_MAIN see.
 */
package com.ys.peaswalk.viewmodule

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel

import com.coloros.mcssdk.PushManager
import com.coloros.mcssdk.callback.PushAdapter
import com.bravavik.android.ub.i
import com.vivo.push.PushClient
import com.android.sdk.ent.utils.push.PushPlatform
import com.bravavik.android.modules.PushCidUploader
import com.ys.peaswalk.data.NavTabEntity
import com.ys.peaswalk.data.ReviewStateEntity
import com.ys.peaswalk.data.ShortCutEntity
import com.ys.peaswalk.repository.MainRepository
import com.android.sdk.lib.common.BaseApplication
import com.android.sdk.lib.common.Kue
import com.zm.common.util.LogUtils
import com.zm.module.share.data.NewShareQrcodeEntity

import configs.Constants
import configs.APP_MAIN
import configs.getSp
import configs.getHttp
import configs.getErrorCode
import configs.getArray

import data.AsyTimeEntity
import data.CalendarEntity
import data.DayHourEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import repository.WeatherRepository

import utils.ROMUtil

class MainViewModel : ViewModel() {
    private val stringLiveData = MutableLiveData<String>()
    private val navTabs = MutableLiveData<List<NavTabEntity>>()// 底部导航 tab
    private val tokenTrigger = MutableLiveData<Int>()
    /**
     * Void? triggers carry no data. Setting null is enough because LiveData dispatches every
     * setValue, even one that repeats the previous value.
     */
    private val shareCodeTrigger = MutableLiveData<Void?>() //分享二维码
    private val calendarRefresh = MutableLiveData<Void?>() // 日历刷新
    private val weatherCity = MutableLiveData<String>() // 天气城市
    private val reviewState = MutableLiveData<ReviewStateEntity>() // 提审返回数据
    private val jgSwitchTrigger = MutableLiveData<Int>() //极光推送开关触发
    private val dayHour = MutableLiveData<DayHourEntity>()
    private val asyTime = MutableLiveData<AsyTimeEntity>()
    //快捷方式
    private val shortCuts = MutableLiveData<List<ShortCutEntity>>()

    /**
     * token变换
     */
    private val tokenResult = Transformations.switchMap(tokenTrigger) {
        // The trigger value is ignored. Each new value of tokenTrigger, even a repeated 1, drops
        // the previous source and subscribes to a fresh getToken result.
        MainRepository.getToken()
    }

    /**
     * 分享二维码变换
     */
    private val shareQrcode = Transformations.switchMap(shareCodeTrigger) {
        MainRepository.newShareCode()
    }

    /**
     * 极光推送开关
     */
    private val jgSwitch = Transformations.switchMap(jgSwitchTrigger) {
        MainRepository.getJGSwitch()
    }
    private val calendar = Transformations.switchMap(calendarRefresh) {
        return@switchMap MainRepository.getYellowCalendar()
    }

    /**
     * The city set by loadWeather is passed straight through, so each call starts a new 15-day
     * request for that city.
     */
    private val weather15 = Transformations.switchMap(weatherCity) {
        return@switchMap MainRepository.getWeather15Data(it)
    }

    fun loadAsyTime() {
        // GlobalScope.launch runs on Dispatchers.Default, so the result must go through postValue
        // rather than value.
        GlobalScope.launch {
            val time = MainRepository.getAsyTime()
            getAsyTimeLiveData().postValue(time)
        }
    }



    fun getAsyTimeLiveData() = asyTime

    fun refreshCalendar() {
        // Assigning value must happen on the main thread, so this and the other trigger setters
        // are main-thread calls only.
        calendarRefresh.value = null
    }

    fun getCalendar(): LiveData<CalendarEntity> {
        return calendar
    }

    fun getWeather(): LiveData<DayHourEntity> {
        return weather15
    }

    fun getShareQrcode(): LiveData<NewShareQrcodeEntity> = shareQrcode

    /**
     * 初始化步数获取
     * */
    fun initSteps() {
        MainRepository.initStep()
    }


    /**
     *触发极光推送开关请求
     **/
    fun resetJgSwitch() {
        jgSwitchTrigger.value = -1
    }


    /**
     * 极光推送开关
     **/
    fun getJgSwitch(): LiveData<Boolean> {
        return jgSwitch
    }

    fun getDayHour() = dayHour

    /**
     *底部导航tabs
     **/
    fun getNavTabs(): MutableLiveData<List<NavTabEntity>> {
        return navTabs
    }

    /**
     * 底部导航tabs
     */
    fun loadNavTabs() {
        GlobalScope.launch {
            val tabs = MainRepository.getNavTabs()
            // A null result posts nothing, so observers keep the previous tab list instead of
            // having it cleared.
            if (tabs != null) {
                navTabs.postValue(tabs)
            }
        }

    }

    /**
     *刷新二维码
     * */
    fun refreshShareCode() {
        shareCodeTrigger.value = null
    }

    fun getReviewState(): MutableLiveData<ReviewStateEntity> = reviewState

    fun getShortCuts() = shortCuts

    fun loadShortCuts(){
        val kueHttp = Kue.kue.getHttp()
        kueHttp.post {
            setUrl("/uninstall_item/info")
            then {
                val code = it.getErrorCode()
                // A missing or non-zero error code returns without posting, so observers keep the
                // last shortcut list. Only code 0 posts the parsed array.
                if (code == null || code != 0) {
                    return@then
                }
                val data = it.getArray(ShortCutEntity::class.java)
                shortCuts.postValue(data)
            }
        }
    }

    /**
     *请求token
     **/
    fun requestToken() {
        tokenTrigger.value = 1
    }

    /**
     *token请求
     *@return LiveData<Boolean>
     **/
    fun getTokenResult(): LiveData<Boolean> {
        return tokenResult
    }

    /**
     *请求更新天气
     */
    fun loadWeather(cityName: String) {
        // Two requests start for the same city. dayHour is filled by WeatherRepository, and
        // setting weatherCity fires the weather15 switchMap.
        WeatherRepository.loadDayHour(cityName, dayHour)
        weatherCity.value = cityName
    }

    /**
     * 初始化推送
     * */
    fun initPush() {
        GlobalScope.launch {
            registerPush()
        }
    }

    /**
     * 提审版本
     * */
    fun initReviewState() {
        val sp = Kue.kue.getSp()
        // The flag defaults to true, so a missing key counts as a first open and selects the v2
        // route.
        val firstOpen: Boolean = sp.getBoolean("review_first_open", true)
        // For a review build of this flavor, the route is picked locally and null is posted at
        // once, so observers don't wait for the network. The server check that follows only saves
        // the flag for later.
        if (Constants.isReviewVersion() && Constants.FLAVOR_IS_KING) {
            APP_MAIN = if (firstOpen) "/sport_zy/zy_index_v2" else "/sport_zy/zy_index"
            MainScope().launch {
                reviewStateTask()
            }
            reviewState.postValue(null)
        } else {
            // In every other case, the route waits for the server. State 1 picks the review route
            // and any other value picks "/app/index", and each choice is saved. A null state or a
            // different flavor leaves APP_MAIN untouched, but the state is still posted, even when
            // null.
            CoroutineScope(Dispatchers.IO).launch {
                val state = MainRepository.getReviewState()
                if (Constants.FLAVOR_IS_KING && state != null) {
                    if (state.state != 1) {
                        APP_MAIN = "/app/index" //审核版本关闭
                        Constants.saveReviewState(false)
                    } else {//审核版本开启
                        APP_MAIN = if (firstOpen) "/sport_zy/zy_index_v2" else "/sport_zy/zy_index"
                        Constants.saveReviewState(true)
                    }
                    LogUtils.tag("reviewState").d(" 审核版本开关-->${state.state} :${state.state == 1}")
                }
                reviewState.postValue(state)
            }
        }
    }

    /**
     * Asks the server for the review switch again and keeps it for the next launch; the page
     * already chosen stays.
     */
    private suspend fun reviewStateTask() {
        // The request runs on IO while the caller stays on the main scope. A null response returns
        // early and keeps the previously saved flag.
        val state = withContext(Dispatchers.IO) { MainRepository.getReviewState() } ?: return
        Constants.saveReviewState(state.state == 1)
    }

    /**
     *注册推送服务
     * */
    private fun registerPush() {
        //判断推送开关
        if (Kue.kue.getSp().getBoolean("push_open", true)) {
            // push_open defaults to true. The when picks only the first ROM check that matches,
            // and other ROMs register nothing.
            when {
                //判断是否为oppo厂商
                ROMUtil.isOppo() -> {
                    // OPPO registration happens only when the device reports push support. Its
                    // results go to pushCallback.
                    if (PushManager.isSupportPush(BaseApplication.app)) {
                        PushManager.getInstance().register(BaseApplication.app, "", "", pushCallback)
                    }
                }
                //判断是否为vivo厂商
                ROMUtil.isVivo() -> {
                    PushClient.getInstance(BaseApplication.app).initialize()
                    val pushClient = PushClient.getInstance(BaseApplication.app)
                    // checkManifest and the other client calls may throw. The exception is logged
                    // and push is left off for this run.
                    try {
                        if (pushClient.isSupport) {
                            //检查manifest是否正常声明了Push所需权限
                            pushClient.checkManifest()
                            //要使用之前必须先初始化
                            pushClient.initialize()
                            //开启推送
                            pushClient.turnOnPush { if (it == 0) PushCidUploader.uploadCid(pushClient.regId, PushPlatform.VIVO) }
                        }
                    } catch (e: java.lang.Exception) {
                        LogUtils.tag("VIVOPush").e(e)
                    }
                }
                //判断是否为小米厂商
                ROMUtil.isMiui() -> {
                    i.R(BaseApplication.app, "", "")
                }
            }
        }
    }

    /**
     * Property initializers run during construction, so this adapter exists before any caller can
     * reach registerPush. It overrides nothing, so OPPO callbacks are not acted on here.
     */
    private val pushCallback = object : PushAdapter() {}


}
