package com.zm.sport_zy.bean

/** The day's stored step total and when it was stored (ms). */
class StepEntity {
    /**
     * Both stay zero until a total is stored.
     */
    var date: Long = 0
    var step: Int = 0
}
