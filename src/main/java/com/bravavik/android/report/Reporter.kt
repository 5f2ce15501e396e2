package com.bravavik.android.report

import android.app.Application

/** The device status report: statuses reported before [initialize] wait for it. */
object Reporter {
    private var request: ReportApi.ReportRequest? = null
    private var idCallback: DeviceIdCallback? = null
    private val pending = mutableListOf<Int>()

    fun initialize(app: Application, request: ReportApi.ReportRequest, idCallback: DeviceIdCallback) {
        this.request = request
        this.idCallback = idCallback
        // Copies the queue and clears it before replaying, so each waiting status is sent once, in
        // the order it came.
        pending.toList().also { pending.clear() }.forEach(::reportStatus)
    }

    fun reportStatus(status: Int) {
        val request = request
        if (request == null) {
            // Waits, with no limit on count, until initialize.
            pending.add(status)
            return
        }
        // The value order is fixed: status, device id, qid, channel, user id.
        StatusReporter.send("device_status", listOf(status, idCallback?.getDeviceId(), request.qid, request.channel, request.userId))
    }
}
