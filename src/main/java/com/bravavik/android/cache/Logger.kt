/*
 * Wraps android.util.Log behind a global debug-mode check. withTag stores a tag for the current
 * thread, and only the next log call on that thread consumes it. Without one, resolveTag builds
 * the tag from the caller's stack frame. While debug mode is off nothing consumes the tag, so it
 * carries over to that thread's next logged call. The Startup methods check a separate debuggable
 * flag set by init.
 */
package com.bravavik.android.cache

import android.annotation.SuppressLint
import android.app.Application
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Looper
import android.util.Log
import com.bravavik.android.config.AdGlobalConfig
import java.io.PrintWriter
import java.io.StringWriter
import java.util.regex.Pattern

/** Logs only while debug mode is on; the tag defaults to the caller's class name. */
@SuppressLint("LogNotTimber")
object Logger {
    /**
     * Thread-local, so a tag set on one thread never labels another thread's messages.
     */
    private val tagHolder = ThreadLocal<String>()

    @JvmStatic
    fun withTag(tag: String): Logger {
        tagHolder.set(tag)
        return this
    }

    private fun resolveTag(): String {
        val tag = tagHolder.get()
        if (tag != null) {
            // Removed on read so the explicit tag applies to exactly one log call.
            tagHolder.remove()
            return tag
        }
        val stackTrace = Throwable().stackTrace
        // Index 2 is the caller of the public log method (0 is here, 1 the log method); adding or
        // removing a wrapper level shifts it to the wrong frame.
        check(stackTrace.size > 2) { "Synthetic stacktrace didn't have enough elements: are you using proguard?" }
        val stackTraceElement = stackTrace[2]
        return tagFromElement(stackTraceElement)
    }

    /**
     * Example: "com.a.Foo$1$2" loses the "$1$2" anonymous suffix, then everything up to the last
     * dot, giving "Foo". Below API 24 (N) the tag is cut to its first 23 characters.
     */
    private fun tagFromElement(stackTraceElement: StackTraceElement): String {
        var tag = stackTraceElement.className
        val matcher = anonymousSuffixPattern.matcher(tag)
        if (matcher.find()) {
            tag = matcher.replaceAll("")
        }
        val i = tag.lastIndexOf('.')
        tag = tag.substring(i + 1)
        return if (tag.length <= 23 || Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            tag
        } else tag.substring(0, 23)
    }

    fun debug(message: String, vararg args: Any?) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.d(resolveTag(), formatMessage(message, args))
        }
    }

    fun debugThrowable(t: Throwable) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.d(resolveTag(), stackTraceToString(t))
        }
    }

    fun errorWithMessage(t: Throwable, message: String, vararg args: Any?) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            val extra = formatMessage(message, args)
            // trimIndent applies only to the template holding the stack trace, not to extra.
            val trace =
                extra + "\n            ${stackTraceToString(t)}\n            ".trimIndent()
            Log.e(resolveTag(), trace)
        }
    }

    fun error(message: String, vararg args: Any?) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.e(resolveTag(), formatMessage(message, args))
        }
    }

    fun errorThrowable(t: Throwable) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.e(resolveTag(), stackTraceToString(t))
        }
    }

    private fun formatMessage(message: String, args: Array<out Any?>?): String {
        // String.format runs only when arguments are given, so a message with a literal % and no
        // arguments is logged unchanged.
        val finalMessage = if (args != null && args.isNotEmpty()) String.format(message, *args) else message
        // Every message is prefixed with whether it was logged on the main thread, e.g. "main =
        // true , text".
        return "main = ${Looper.getMainLooper() == Looper.myLooper()} , $finalMessage"
    }

    private fun stackTraceToString(e: Throwable): String {
        val sw = StringWriter(256)
        val pw = PrintWriter(sw, false)
        e.printStackTrace(pw)
        pw.flush()
        return sw.toString()
    }

    fun info(message: String, vararg args: Any?) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.i(resolveTag(), formatMessage(message, args))
        }
    }

    fun warn(message: String, vararg args: Any?) {
        if (AdGlobalConfig.settings.isDebugMode()) {
            Log.w(resolveTag(), formatMessage(message, args))
        }
    }

    /**
     * Matches one or more trailing "$digits" groups, such as "$1$2", that appear in anonymous
     * class names.
     */
    private val anonymousSuffixPattern = Pattern.compile("(\\$\\d+)+$")

    /** Set by [init]: a debuggable app logs the startup path even when ad debug mode is off. */
    private var debuggable = false

    /**
     * Until init runs, debuggable stays false and the Startup methods fall back to the
     * debug-mode-gated methods.
     */
    fun init(app: Application) {
        debuggable = isLimited(app)
    }

    fun log(message: String) {
        // A debuggable app always logs under the fixed tag "Startup"; otherwise the message goes
        // through the debug-mode check and the caller-derived tag.
        if (debuggable) Log.d("Startup", message) else debug(message)
    }

    fun e(message: String) {
        if (debuggable) Log.e("Startup", message) else error(message)
    }

    fun logError(t: Throwable) {
        if (debuggable) Log.e("Startup", stackTraceToString(t)) else errorThrowable(t)
    }

    fun logException(t: Throwable) = logError(t)

    /** A debuggable app is limited: environment detection does not run against it. */
    fun isLimited(app: Application): Boolean = app.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0

    /** Flagged when there is no detection config to trust a cloud check against. */
    fun isFlagged(config: Any?): Boolean = config == null
}
