/*
 * Keeps a process-wide daily step total from the step detector and step counter sensors and saves
 * it to shared preferences as JSON. registerSensors must run first: it registers one
 * StepSensorListener for both sensors and seeds localStep from the saved entry. Each sensor event
 * may add to stepCount and, while startStep has set type 0, reports a per-action count through
 * mStepCallback. It then saves localStep+stepCount and passes that sum to mTotalStepCallback. All
 * state lives in the object's fields, shared by the listener and the public methods.
 */
package com.zm.sport_zy.util

import android.annotation.SuppressLint
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.text.format.DateUtils
import android.util.Log
import com.google.gson.Gson
import com.android.sdk.lib.common.Kue
import com.zm.sport_zy.bean.StepEntity
import configs.getSp

@SuppressLint("StaticFieldLeak")
object StepManager {

    /**
     * Counts steps seen since registerSensors in this process, or since midnight; persisted
     * together with localStep so that their sum is the day's total.
     */
    private var stepCount = 0//本机统计的步数(有硬件传感器则为硬件传感器统计的步数)

    /**
     * Today's saved total read at registration (0 again from midnight); loadTodaySteps yields 0
     * when the saved date is not today.
     */
    private var localStep = 0 //本地存储的步数

    private var targetStep = 0 //目标行为步数：例:点击+1步

    private var sensorFlag = false  //是否收到过STEP_DETECTOR事件



    private var sensorManager: SensorManager? = null

    private var sensorListener: SensorEventListener? = null

    private var context: Context?=null

    private var targetType = -1  //-1 état de repos
    var mTotalStepCallback:((Int)->Unit)={}

    var mStepCallback:((Int)->Unit)={}



    /**
     * Overwrites the single "steps_of_day" entry with the current time and the running total.
     * apply() updates the in-memory preferences at once, so the read below already sees the new
     * value.
     */
    private fun persistSteps() {
        //更新本地存储
        val stepEntity = StepEntity()
        stepEntity.date= System.currentTimeMillis()
        stepEntity.step=localStep+stepCount
        Log.e("----------->",     "----------->desc=" + (localStep+stepCount))
        val edit = getSp(Kue.getKue()).edit()
        edit.putString("steps_of_day", Gson().toJson(stepEntity)?:"")
        edit.apply()
        Log.e("----------->",     "----------->desc=" + loadTodaySteps())
    }

    /**
     * Returns the saved total only when its timestamp falls on today's date. A missing or empty
     * entry gives 0. Example: an entry saved yesterday with step 4200 yields 0 today. A malformed
     * stored string makes Gson throw, and nothing here catches it.
     */
    fun loadTodaySteps():Int{
        val stored = getSp(Kue.getKue()).getString("steps_of_day","")
        if(stored?.isNotEmpty() == true) {
            Log.e("----------->", "----------->mLocalStep=null")
            val beanTemp= Gson().fromJson<StepEntity>(stored,StepEntity::class.java)
            return if (DateUtils.isToday(beanTemp.date)) beanTemp.step else 0
        }else{
            return 0
        }
    }

    // Enregistrer le rappel du total des pas
    fun setTotalStepCallback(totalStepCallback:((Int)->Unit) ={}) {
        Log.e("----------->",     "----------->mLocalStep=$localStep")
        this.mTotalStepCallback=totalStepCallback
    }

    /**
     * One listener instance receives events from both sensor types, and each event is told apart
     * by its sensor type.
     */
    fun registerSensors(context: Context){
        this.context=context
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        sensorListener = StepSensorListener()
        sensorManager!!.registerListener(sensorListener,sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR),
            SensorManager.SENSOR_DELAY_NORMAL
        )
        sensorManager!!.registerListener(sensorListener,sensorManager!!.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
            SensorManager.SENSOR_DELAY_NORMAL
        )
        // Carries today's saved total across process restarts. The saved value already includes
        // steps persisted earlier, so only new events add to stepCount.
        localStep = loadTodaySteps()
    }

    /**
     * Only type 0 makes the listener report per-step counts. The step argument is a starting value
     * that each counted step pre-increments. Example: startStep(0, 10, cb) followed by one
     * detector step calls cb(11).
     */
    fun startStep(type:Int,step:Int, stepCallback:(Int)->Unit={}) {
        this.targetType=type
        this.targetStep=step
        this.mStepCallback=stepCallback
    }

    /**
     * Stops per-step reports only; targetStep and mStepCallback keep their last values.
     */
    fun stopStep(){
        this.targetType=-1
    }
    fun release() {

    }

    class StepSensorListener : SensorEventListener {

        override fun onSensorChanged(event: SensorEvent) {
            // Past midnight the saved total is the day before's, so the new day counts from zero.
            if (loadTodaySteps() == 0) {
                // A saved total of 0 for today also takes this branch, which resets stepCount as
                // well.
                localStep = 0
                stepCount = 0
            }
            // Detector events carry 1.0 for each detected step.
            if (event.sensor.type == Sensor.TYPE_STEP_DETECTOR && event.values[0] == 1.0f) {
                sensorFlag = true
                //如果有步行检测传感器，则使用检测传感器统计数
                stepCount++
                if( targetType==0){
                    mStepCallback.invoke(++targetStep)
                    //此处可增加声音、震动等提示
                }
            }
            if (event.sensor.type == Sensor.TYPE_STEP_COUNTER) {
                // Counter events count only until the first detector event sets sensorFlag, so a
                // device with both sensors does not count each step twice.
                if (!sensorFlag) {
                    //如果没有检测传感器，则使用计步传感器统计数
                    stepCount++
                    if( targetType==0){
                        mStepCallback.invoke(++targetStep)
                        //此处可增加声音、震动等提示
                    }
                }
            }

            // Persisting before the callback means the value a listener receives is already saved.
            persistSteps()
            mTotalStepCallback.invoke(localStep+stepCount)

            val desc = String.format("设备检测到您当前走了%d步", stepCount)
            Log.e("----------->",     "----------->desc=$desc")

        }

        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

        }
    }


}
