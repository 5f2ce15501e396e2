package com.zm.sport_zy.bean

/** One column of the week strip: week-day name, day of month, lunar day and whether it is picked. */
class WeekDateEntity {
    var week: String = ""
    var day: String = ""
    var lunarDay: String = ""
    /**
     * Set by WeekDateAdapter.selectPosition, which keeps just one day picked.
     */
    var selected: Boolean = false
}
