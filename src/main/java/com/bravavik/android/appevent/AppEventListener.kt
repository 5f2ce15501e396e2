/*
 * Receives app-level events; each method has an empty default body, so implementers override only
 * the events they need.
 */
package com.bravavik.android.appevent

interface AppEventListener {
    fun onUDICreated(udi: String) {

    }

    fun onUpdateChannel(oldChannel: String, newChannel: String) {

    }

    fun onDisAgreementPloic(canOpenApp: Boolean) {

    }

    fun onAgreementPloic() {

    }

    fun onCanBHChanged(value: Boolean) {

    }

    fun onTimeTick() {

    }

    fun onSendtoBack() {

    }

    fun onBringtoFront() {

    }

    fun onRValueChanged(value: Float) {

    }
}
