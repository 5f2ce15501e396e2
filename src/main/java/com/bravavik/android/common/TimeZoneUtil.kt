package com.bravavik.android.common

import android.app.Application
import java.util.TimeZone

/** The device's country and time-zone offset, as the report heads send them. */
object TimeZoneUtil {
    class TimeZoneInfo(val country: String, val offset: String, val offsetGmt: String)

    fun getTimeZoneInfo(app: Application): TimeZoneInfo {
        /**
         * The offset is taken at the current instant, so it includes daylight saving.
         */
        val minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60_000
        /**
         * The sign and the absolute value are formatted separately: +330 minutes gives
         * "GMT+05:30", -210 gives "GMT-03:30".
         */
        val gmt = "GMT%s%02d:%02d".format(if (minutes < 0) "-" else "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60)
        /**
         * The offset is in hours, e.g. 330 minutes gives "5.5". The country comes from the first
         * configured locale and may be "".
         */
        return TimeZoneInfo(app.resources.configuration.locales[0].country, (minutes / 60f).toString(), gmt)
    }
}
