/*
 * Funnels analytics events into EventReporter. Most helpers build an event name, a sub-event and a
 * value list, then pass them through sendEventWithParams, which logs through Logger and then calls
 * EventReporter.reportEvent. sendVarargs and sendBoauEvent skip logging and go straight to
 * reportEventArgs, and sendEnEvent goes to reportOnEvent instead. The object keeps no state of its
 * own, and the only outside value it reads is Constants.VIDEO_TYPE.
 */
package com.bravavik.android.events

import com.bravavik.android.report.EventReporter
import configs.Constants
import org.json.JSONObject

object EventTracker {

    /**
     * Both optional values are always wrapped in a two-element list, so a missing value arrives as
     * a null entry rather than as a shorter list; for example, sendEvent("a", "b") sends [null,
     * null].
     */
    fun sendEvent(en: String, subEn: String, value1: String? = null, value2: String? = null) {
        sendEventWithParams(en, subEn, listOf(value1, value2))
    }

    /**
     * Central path for list events: it logs the name, sub-event and list, then hands all three
     * unchanged to EventReporter.reportEvent.
     */
    fun sendEventWithParams(en: String, subEn: String, params: List<String?>) {
        Logger.log("" + en + ",subEn=" + subEn + ",params=" + params)
        EventReporter.reportEvent(en, subEn, params)
    }

    /** An event whose values come in one list, the second being its sub-event. */
    fun track(en: String, values: List<String?>) {
        // The sub-event is the second element, or an empty string when that element is null or the
        // list has fewer than two items, and the full list, including that element, is still sent
        // as the values.
        sendEventWithParams(en, values.getOrNull(1).orEmpty(), values)
    }

    fun sendVarargs(en: String, subEn: String, vararg params: String) {
        // The varargs are copied into a list and sent through reportEventArgs, which bypasses both
        // Logger and sendEventWithParams.
        EventReporter.reportEventArgs(en, subEn, params.toList())
    }

    fun sendBoauEvent(sub_en: String, vararg params: String) {
        // Works like sendVarargs with the event name fixed to "boau", which is the text of
        // EventNames.boauKey.
        EventReporter.reportEventArgs("boau", sub_en, params.toList())
    }

    fun sendEnEvent(subEn: String, params: List<String?>) {
        // The "en=on" in the logged message is only text, because reportOnEvent receives no event
        // name.
        Logger.log("en=on,subEn=" + subEn + ",params=" + params)
        EventReporter.reportOnEvent(subEn, params)
    }

    /** The ad stack's events: one map each, sent under its action with the map as its value. */
    fun track(event: Map<String, Any?>) {
        // A missing "act" entry becomes the sub-event "null" through toString, and the whole map
        // is serialized as one JSON object string sent as the only value; for example, {act=show}
        // gives sub-event show and values [{"act":"show"}].
        sendWithParams(event["act"].toString(), listOf(JSONObject(event).toString()))
    }

    fun sendWithParams(subEn: String, params: List<String?>) {
        Logger.log("" + subEn + ",params=" + params)
        // The message is logged once here and again inside sendEventWithParams.
        sendEventWithParams("", subEn, params)
    }

    fun reportSubPage(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportWithParam(sub_en: String, value1: String) {
        sendEvent(en = "", subEn = sub_en, value1 = value1)
    }

    fun reportWithExtra(sub_en: String, value1: String, value2: String? = null) {
        sendEvent(en = "", subEn = sub_en, value1 = value1, value2 = value2)
    }

    fun reportPop() {
        // "pop" is the same text as PopKeys.popKey.
        sendEvent(en = "", subEn = "pop")
    }

    fun reportSubItem(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportVideoSub(sub_en: String) {
        // Constants.VIDEO_TYPE is read on every call, with 1, 0 and any other value taking
        // separate branches.
        val en = when (Constants.VIDEO_TYPE) {
            1 -> ""
            0 -> ""
            else -> ""
        }
        sendEvent(en = en, subEn = sub_en)
    }

    fun reportVideoEvent(sub_en: String, vararg params: String) {
        val en = when (Constants.VIDEO_TYPE) {
            1 -> ""
            0 -> ""
            else -> ""
        }
        // The spread operator forwards the received varargs array to sendVarargs as its own
        // varargs.
        sendVarargs(en = en, subEn = sub_en, params = *params)
    }

    fun reportSubAction(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportEmpty() {
        sendEvent(en = "", subEn = "")
    }

    fun reportSubView(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportSubClick(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportSubEvent(sub_en: String) {
        sendEvent(en = "", subEn = sub_en)
    }

    fun reportWithValue(sub_en: String, value1: String) {
        sendEvent(en = "", subEn = sub_en, value1 = value1)
    }
}
