package com.bravavik.android.calendar

import android.icu.util.ChineseCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

/** Dates relative to today and their Chinese lunar names (months 1-based in the arguments). */
object CalendarUtil {
    private val monthNames = arrayOf("正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月")
    private val dayTens = arrayOf("初", "十", "廿", "三")
    private val dayUnits = arrayOf("十", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    /**
     * Keys are lunar month times 100 plus the day, e.g. the 15th of month 8 is 815.
     */
    private val festivals = mapOf(101 to "春节", 115 to "元宵", 505 to "端午", 707 to "七夕", 815 to "中秋", 909 to "重阳", 1208 to "腊八")

    /** Today moved by [offsetDays]. */
    fun getCalendar(offsetDays: Int): Calendar = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, offsetDays) }

    /**
     * A new formatter per call, because SimpleDateFormat is not thread-safe.
     */
    fun getFormatDay(offsetDays: Int, pattern: String): String =
        SimpleDateFormat(pattern, Locale.getDefault()).format(getCalendar(offsetDays).time)

    private fun lunar(y: Int, m: Int, d: Int): ChineseCalendar =
        ChineseCalendar().apply { timeInMillis = GregorianCalendar(y, m - 1, d).timeInMillis }

    /** The lunar festival on that date, or "" on other days. */
    fun getLunarString(y: Int, m: Int, d: Int): String {
        val cal = lunar(y, m, d)
        // Festivals fall only in regular months, never in a leap month.
        if (cal.get(ChineseCalendar.IS_LEAP_MONTH) == 1) return ""
        // ChineseCalendar's MONTH is 0-based, hence the +1.
        return festivals[(cal.get(Calendar.MONTH) + 1) * 100 + cal.get(Calendar.DAY_OF_MONTH)] ?: ""
    }

    /** [lunar month name, lunar day name]; the day name is "" on a month's first day, which goes by the month. */
    fun getLunarDayParts(y: Int, m: Int, d: Int): Array<String> {
        val cal = lunar(y, m, d)
        val leap = if (cal.get(ChineseCalendar.IS_LEAP_MONTH) == 1) "闰" else ""
        val day = cal.get(Calendar.DAY_OF_MONTH)
        // Day 15 gives "十"+"五" and day 21 "廿一". Days 10, 20 and 30 are spelled out because the
        // table would make "十十" and "廿十".
        val dayName = when (day) {
            1 -> ""
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> dayTens[day / 10] + dayUnits[day % 10]
        }
        // The 0-based month indexes the table directly; a leap month gets the "闰" prefix.
        return arrayOf(leap + monthNames[cal.get(Calendar.MONTH)], dayName)
    }
}
