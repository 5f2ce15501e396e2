package com.android.sdk.ent.utils.permission

import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.android.sdk.ent.PermissionEntity
import com.bravavik.android.facade.PermissionManager

/**
 * Asks runtime permissions one by one: each one not yet granted is first explained in a dialog
 * (its title and text), then asked from the system. When all are answered, granted or not, the
 * callback runs.
 */
class ZmPermissions private constructor(private val activity: FragmentActivity, private val fragmentManager: FragmentManager) {
    private var list: List<PermissionEntity> = emptyList()

    constructor(activity: FragmentActivity) : this(activity, activity.supportFragmentManager)

    /**
     * The Fragment form uses its child manager, so the request fragment lives inside that
     * fragment.
     */
    constructor(fragment: Fragment) : this(fragment.requireActivity(), fragment.childFragmentManager)

    fun permissions(list: List<PermissionEntity>): ZmPermissions {
        this.list = list
        return this
    }

    fun request(function: () -> Unit = {}) {
        // Only missing permissions are explained and asked. An empty or fully granted list runs
        // the callback at once, on the calling thread.
        val missing = list.filter {
            activity.checkSelfPermission(it.permission) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) {
            function()
            return
        }
        // One request fragment per manager, reused by tag. commitNow attaches it before the first
        // request is made.
        val requester = fragmentManager.findFragmentByTag(TAG) as? RequestFragment ?: RequestFragment().also {
            fragmentManager.beginTransaction().add(it, TAG).commitNowAllowingStateLoss()
        }
        askNext(requester, missing, 0, function)
    }

    /** Mode 1: asks the default list (LauncherPermission.addPermissions). */
    fun requestWithMode(mode: Int, function: () -> Unit) {
        // Any mode but 1 asks for nothing and runs the callback straight away.
        permissions(if (mode == 1) PermissionManager.permissionList.orEmpty() else emptyList()).request(function)
    }

    private fun askNext(requester: RequestFragment, missing: List<PermissionEntity>, index: Int, function: () -> Unit) {
        // index reaches size after the last answer. The callback runs whether each permission was
        // granted or denied.
        if (index == missing.size) {
            function()
            return
        }
        val entity = missing[index]
        // The dialog cannot be cancelled, so the only way on is OK, which asks the system.
        AlertDialog.Builder(activity)
            .setTitle(entity.title)
            .setMessage(entity.explanation)
            .setCancelable(false)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                requester.ask(entity.permission) { askNext(requester, missing, index + 1, function) }
            }
            .show()
    }

    /** Receives the system's answer to a request. */
    class RequestFragment : Fragment() {
        private var onAnswer: (() -> Unit)? = null

        fun ask(permission: String, onAnswer: () -> Unit) {
            this.onAnswer = onAnswer
            // A new ask replaces the earlier onAnswer, so only one request is outstanding at a
            // time.
            requestPermissions(arrayOf(permission), REQUEST_CODE)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode != REQUEST_CODE) return
            // onAnswer is cleared before it runs, so a repeated result cannot advance the chain
            // twice.
            onAnswer?.also { onAnswer = null }?.invoke()
        }
    }

    private companion object {
        const val TAG = "ZmPermissions"
        /**
         * 0x2a is 42. Results carrying another code are ignored.
         */
        const val REQUEST_CODE = 0x2a
    }
}
