package com.bravavik.android.datareport

/** The no-report black list: event names (en or sub_en), comma-separated. */
class ReportFilter {
    private var names: Set<String> = emptySet()

    fun setBlackList(list: String) {
        // Blank entries are dropped, so "a, ,b" blocks only "a" and "b", and "" blocks nothing.
        names = list.split(',').map { it.trim() }.filter { it.isNotEmpty() }.toSet()
    }

    fun isBlocked(en: String, subEn: String): Boolean = en in names || subEn in names
}
