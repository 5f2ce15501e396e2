/*
 * Keeps one process-wide registry of activities in push order, with the most recently pushed entry
 * on top. Callers push each activity with pushActivity and drop it with removeActivity or one of
 * the finish methods. Every finish path goes through finishActivity, which removes the entry
 * before calling finish, so the stack never keeps an activity it has asked to close. Lookups by
 * class compare the exact runtime class, so subclasses never match. The shared instance comes from
 * getInstance.
 */
package com.bravavik.android.activity

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.text.TextUtils
import java.util.Stack

class ActivityStack private constructor() {
    var activityStack: Stack<Activity?>? = Stack<Activity?>()

    /**
     * Walks from the top down, so each removal by finishActivity only shifts entries above the
     * current index, and those have already been visited; every instance of clazz stays.
     */
    fun finishAllExcept(clazz: Class<*>) {
        var i: Int = activityStack!!.size

        while (--i >= 0) {
            if (activityStack!!.get(i) != null &&
                activityStack!!.get(i)?.javaClass != clazz
            ) {
                finishActivity(activityStack!!.get(i))
            }
        }
    }

    fun pushActivity(activity: Activity?) {
        activityStack!!.add(activity)
    }

    fun finishActivityByClass(clazz: Class<*>) {
        // Iteration starts at the bottom, so only the oldest matching instance is finished; the
        // break stops right after that removal, since advancing the stack's fail-fast iterator
        // after a change would throw.
        for (activity in activityStack!!) {
            if (activity?.javaClass == clazz) {
                finishActivity(activity)
                break
            }
        }
    }

    fun finishAllAndExit() {
        try {
            finishAll()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even when finishAll throws, so the process always exits.
            System.exit(0);
        }
    }

    fun finishActivity(activity: Activity?) {
        if (activity != null) {
            if (activityStack!!.contains(activity)) {
                activityStack!!.remove(activity)
                activity.finish()
            }
        }
    }

    fun finishAll() {
        var i = activityStack!!.size

        // Same top-down walk as finishAllExcept, so indexes below i stay valid as entries are
        // removed.
        while (--i >= 0) {
            if (activityStack!!.get(i) != null) {
                finishActivity(activityStack!!.get(i))
            }
        }

        // Null entries are skipped by the loop and dropped here, so the stack ends empty.
        activityStack!!.clear()
    }

    fun removeActivity(activity: Activity?) {
        if (activity != null) {
            if (activityStack!!.contains(activity)) {
                activityStack!!.remove(activity)
            }
        }
    }

    fun getActivity(cls: Class<*>): Activity? {
        val stack = activityStack
        if (stack != null) {
            for (activity in stack) {
                // The search starts at the bottom, so with two instances of cls the older one is
                // returned.
                if (activity?.javaClass == cls) {
                    return activity
                }
            }
        }
        return null
    }

    fun getTopActivity(): Activity? {
        // null when the stack is empty.
        return activityStack!!.lastOrNull()
    }


    fun finishTop() {
        finishActivity(activityStack!!.lastOrNull())
    }

    companion object {
        private const val TAG = "ActivityUtil"
        private var instance: ActivityStack? = null

        fun getInstance(): ActivityStack? {
            // The instance is created on the first call; the second check inside the lock stops
            // two threads that both saw null from each creating one.
            if (instance == null) {
                synchronized(ActivityStack::class.java) {
                    if (instance == null) {
                        instance = ActivityStack()
                    }
                }
            }
            return instance
        }

        fun isTopActivity(context: Context?, className: String): Boolean {
            if (context != null && !TextUtils.isEmpty(className)) {
                val am =
                    context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                // Only the first running task is read; the result is false when no task comes back
                // or when context or className is missing, and the name compared is the fully
                // qualified class name.
                val taskList = am.getRunningTasks(1)
                return if (taskList != null && taskList.size > 0) {
                    className == taskList[0].topActivity!!.className
                } else false
            }
            return false
        }
    }
}
