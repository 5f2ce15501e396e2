/*
 * A workout screen combining a countdown timer, a three-page text guide and links to other routes.
 * onCreateView inflates the layout, and onFragmentFirstVisible binds the views and attaches every
 * click listener. Three duration options set selectedDuration and remainingSeconds. The start
 * button posts a delayed tick to timerHandler, and CountdownCallback decrements remainingSeconds,
 * redraws the label and reposts itself until the count reaches zero. Every path that changes the
 * timer first removes pending MSG_TICK messages, so at most one one-second chain is ever queued.
 */
package com.zm.sport_zy.fragment

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView

import com.cx.sd.R
import com.zm.common.BaseFragment

class ZyRunFragment : BaseFragment() {

    /**
     * Each view reference stays null until onFragmentFirstVisible looks it up, so every use goes
     * through a safe call.
     */
    private var layoutOne: LinearLayout? = null
    private var layoutTwo: LinearLayout? = null
    private var startButton: AppCompatImageView? = null
    private var stopButton: AppCompatImageView? = null
    private var leftArrow: AppCompatImageView? = null
    private var rightArrow: AppCompatImageView? = null
    /**
     * Index of the guide page shown. The arrows keep it within 0 to 2 by wrapping at either end.
     */
    private var position = 0
    private var oneText: AppCompatTextView? = null
    private var twoText: AppCompatTextView? = null
    private var lookAllText: AppCompatTextView? = null
    private var threeText: AppCompatTextView? = null
    private var minuteText: AppCompatTextView? = null
    private var contentText: AppCompatTextView? = null
    private var titleText: AppCompatTextView? = null

    /**
     * The Handler is built without an explicit Looper, so ticks run on the looper of the thread
     * that constructs the fragment.
     */
    private var timerHandler: Handler = Handler(CountdownCallback())

    /**
     * Seconds left on the countdown. Stop leaves it untouched, so the next start resumes from the
     * same value.
     */
    private var remainingSeconds: Long = DEFAULT_DURATION

    /** The highlighted option's duration, which a finished countdown starts from again. */
    private var selectedDuration: Long = DEFAULT_DURATION

    /**
     * Renders seconds as MM:SS and drops whole hours. For example, 305 gives 05:05, 900 gives
     * 15:00, and 3661 is reduced to 61 and shows 01:01.
     */
    private fun formatTime(time: Long) : String {
        val totalSeconds = time % 3600
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val minutesFormatted = if (minutes >= 10) minutes.toString() else "0$minutes"
        val remainingSecondsFormatted = if (seconds >= 10) seconds.toString() else "0$seconds"
        return "$minutesFormatted:$remainingSecondsFormatted"
    }

    /**
     * Fills the title and content for the current position. A position outside 0 to 2 leaves the
     * text unchanged.
     */
    private fun updateGuideText() {
        when (position) {
            0 -> {
                titleText?.text = "1、哑铃飞鸟训练动作的准备姿势"
                contentText?.text = "首先，我们需要将双脚踩实在地面上，并且臀部处于收紧的状态，将我们的腹部绷紧向内收，并且肩胛骨需要向后缩下沉，能够保证我们的上背部能够平贴在训练凳子上。\n" +
                        "\n" +
                        "这几点是哑铃飞鸟训练动作的基础准备姿势，除此之外，我们在举起哑铃的时候需要保证是掌心相对的方式举起哑铃。"
            }
            1 -> {
                titleText?.text = "2、哑铃飞鸟训练动作的下落姿势"
                contentText?.text = "当我们做好哑铃飞鸟训练动作的准备姿势时候，应该如何下落哑铃呢？将我们的两个手臂缓脉的张开，然后将手肘慢慢的弯曲，哑铃慢慢的下落。\n" +
                        "\n" +
                        "当训练动作到达最低点的时候，肘关节的角度大概呈现120度左右，并且当训练到达最低点的时候，我们是需要稍作停顿，加深肌肉的刺激的。\n" +
                        "\n"
            }
            2 -> {
                titleText?.text = "3、哑铃飞鸟训练动作的推起姿势"
                contentText?.text = "利用胸部的肌肉发力，让我们的上臂向身体中间的位置靠路，当我们训练动作到达最高点的时候，肘关节处于微微弯曲的状态。\n" +
                        "\n" +
                        "同样，当训练动作最高点的时候，可以保持一秒钟左右，加深肌肉的刺激，然后肩膀始终处于后缩以及下沉的状态的。"
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // A countdown ticking on views that are gone stops with them.
        timerHandler.removeMessages(MSG_TICK)
    }

    override fun onFragmentFirstVisible() {
        super.onFragmentFirstVisible()

        oneText = view?.findViewById(com.zm.sport_zy.R.id.tv_one)
        twoText = view?.findViewById(R.id.tv_two)
        lookAllText = view?.findViewById(R.id.tv_look_all)
        threeText = view?.findViewById(R.id.tv_three)
        startButton = view?.findViewById(R.id.iv_start)
        stopButton = view?.findViewById(R.id.iv_stop)
        minuteText = view?.findViewById(R.id.tv_min)

        layoutOne = view?.findViewById(R.id.ll_one)
        layoutTwo = view?.findViewById(R.id.ll_two)
        leftArrow = view?.findViewById(R.id.iv_left)
        rightArrow = view?.findViewById(R.id.iv_right)

        contentText = view?.findViewById(com.zm.sport_zy.R.id.tv_content)
        titleText = view?.findViewById(com.zm.sport_zy.R.id.tv_title)

        // Each option click cancels a running countdown, shows start again, and resets both the
        // remembered and remaining time. This option uses DEFAULT_DURATION, 900 seconds, shown as
        // 15:00.
        oneText?.setOnClickListener {
            oneText?.setBackgroundResource(R.drawable.shape_dccbad_6_radios)
            twoText?.setBackgroundResource(R.drawable.white_6_radios)
            threeText?.setBackgroundResource(R.drawable.white_6_radios)
            timerHandler.removeMessages(MSG_TICK)
            startButton?.visibility = View.VISIBLE
            stopButton?.visibility = View.GONE
            selectedDuration = DEFAULT_DURATION
            remainingSeconds = DEFAULT_DURATION
            minuteText?.text = formatTime(remainingSeconds)
        }

        lookAllText?.setOnClickListener {
            router.push("/hw_run/zy_sz", mapOf("position" to 1))
        }

        // Stepping left from page 0 wraps to page 2.
        leftArrow?.setOnClickListener {
            position--
            if (position < 0) {
                position = 2
            }
            updateGuideText()
        }

        // Stepping right from page 2 wraps to page 0.
        rightArrow?.setOnClickListener {
            position++
            if (position >= 3) {
                position = 0
            }
            updateGuideText()
        }

        layoutOne?.setOnClickListener {
            router.push("/hw_run/zy_sport")
        }

        layoutTwo?.setOnClickListener {
            router.push("/hw_run/zy_sz", mapOf("position" to 0))
        }

        // Same reset as the first option, using SHORT_DURATION: 300 seconds, shown as 05:00.
        twoText?.setOnClickListener {
            twoText?.setBackgroundResource(R.drawable.shape_dccbad_6_radios)
            oneText?.setBackgroundResource(R.drawable.white_6_radios)
            threeText?.setBackgroundResource(R.drawable.white_6_radios)
            timerHandler.removeMessages(MSG_TICK)
            startButton?.visibility = View.VISIBLE
            stopButton?.visibility = View.GONE
            selectedDuration = SHORT_DURATION
            remainingSeconds = SHORT_DURATION
            minuteText?.text = formatTime(remainingSeconds)
        }

        // Same reset as the first option, using MEDIUM_DURATION: 600 seconds, shown as 10:00.
        threeText?.setOnClickListener {
            threeText?.setBackgroundResource(R.drawable.shape_dccbad_6_radios)
            oneText?.setBackgroundResource(R.drawable.white_6_radios)
            twoText?.setBackgroundResource(R.drawable.white_6_radios)
            timerHandler.removeMessages(MSG_TICK)
            startButton?.visibility = View.VISIBLE
            stopButton?.visibility = View.GONE
            selectedDuration = MEDIUM_DURATION
            remainingSeconds = MEDIUM_DURATION
            minuteText?.text = formatTime(remainingSeconds)
        }

        // The first tick fires one second after the press. Removing pending ticks first keeps two
        // chains from decrementing twice per second.
        startButton?.setOnClickListener {
            startButton?.visibility = View.GONE
            stopButton?.visibility = View.VISIBLE
            timerHandler.removeMessages(MSG_TICK)
            timerHandler.sendEmptyMessageDelayed(MSG_TICK, MESSAGE_DELAY_MS)
        }

        // Pausing only cancels the queued tick, so the remaining seconds are preserved.
        stopButton?.setOnClickListener {
            startButton?.visibility = View.VISIBLE
            stopButton?.visibility = View.GONE
            timerHandler.removeMessages(MSG_TICK)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.hw_run_fragment, container, false)
    }

    // Counts down one second per tick and resets the buttons when the time runs out.
    inner class CountdownCallback : Handler.Callback {
        /**
         * Each tick decrements first and then redraws. Starting from 300, the label reads 04:59
         * after one second, and the 300th tick shows 00:00 and ends the chain.
         */
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == MSG_TICK) {
                remainingSeconds--
                minuteText?.text = formatTime(remainingSeconds)

                // A count at or below zero stops the chain and restores the start button.
                // Otherwise the next tick is queued one second later.
                if (remainingSeconds <= 0) {
                    timerHandler.removeMessages(MSG_TICK)
                    // When the count reaches zero, the display stays at "00:00", and the next
                    // start counts down from the highlighted option's duration.
                    remainingSeconds = selectedDuration
                    startButton?.visibility = View.VISIBLE
                    stopButton?.visibility = View.GONE
                } else {
                    timerHandler.sendEmptyMessageDelayed(MSG_TICK, MESSAGE_DELAY_MS)
                }
            }
            // Returning false lets the Handler also run its own handleMessage, which does nothing
            // for a plain Handler.
            return false
        }
    }

    companion object {
        const val TAG = "ZyRunFragment"
        const val EVERY_HOME_KEY = "every_home_dk"

        /**
         * The interval between ticks, in milliseconds. The countdown therefore moves one second of
         * remainingSeconds per message.
         */
        private const val MESSAGE_DELAY_MS = 1000L
        /**
         * Durations are in seconds, matching the one-per-tick decrement and formatTime.
         */
        const val DEFAULT_DURATION = 900L
        const val MEDIUM_DURATION = 600L
        const val SHORT_DURATION = 300L

        private const val MSG_TICK = 3
    }
}
