package com.android.sdk.ent.events

import com.bravavik.android.appevent.AppEventListener
import java.util.concurrent.CopyOnWriteArrayList

/** Hands app events (policy answer, time tick, app state, detection value, UDI) to listeners. */
object EventCenter {
    /**
     * Copy-on-write lets a listener unregister during a dispatch. The dispatch still sees the list
     * as it was when it began.
     */
    private val listeners = CopyOnWriteArrayList<AppEventListener>()

    fun register(listener: AppEventListener) {
        // Registering the same listener twice still delivers each event once.
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: AppEventListener) {
        listeners.remove(listener)
    }

    fun onPolicyAgreed() = listeners.forEach { it.onAgreementPloic() }

    fun onPolicyDisagreed(canOpenApp: Boolean) = listeners.forEach { it.onDisAgreementPloic(canOpenApp) }

    fun postDetectionResult(value: Float) = listeners.forEach { it.onRValueChanged(value) }

    fun postTimeTick() = listeners.forEach { it.onTimeTick() }

    /**
     * One call reaches each listener through exactly one of the two callbacks.
     */
    fun postAppState(foreground: Boolean) =
        listeners.forEach { if (foreground) it.onBringtoFront() else it.onSendtoBack() }

    fun postUdiCreated(udi: String) = listeners.forEach { it.onUDICreated(udi) }
}
