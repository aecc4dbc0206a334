/*
 * Routes the app's Timber logging. MNDebugTree stores every message that reaches it in the
 * database history through DBPresenter. It echoes messages to logcat only in debug builds, and
 * holds back VERBOSE lines unless verboseLogsEnabled is set. RetrofitLog feeds OkHttp output into
 * Timber, so it takes the same path. toServer sends a labelled message to the server and records
 * it in Crashlytics, and enabledLoggingSystems holds the per-subsystem switches that LogSubsystem
 * reads.
 */
package com.syrino.android.presenters.utils

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.managers.Config
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.DateTimeFormat
import com.syrino.android.data.json.body.ServerLogBody
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.presenters.storage.DBPresenter
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Date

object Log {
    var verboseLogsEnabled: Boolean = false

    /**
     * Typed as a read-only Map but backed by a mutable copy; it starts from each subsystem's
     * enabledByDefault, and a subsystem missing from a replaced map reads as disabled.
     */
    var enabledLoggingSystems: Map<LogSubsystem, Boolean> = buildMap {
        LogSubsystem.entries.forEach { loggingSystem ->
            put(loggingSystem, loggingSystem.enabledByDefault)
        }
    }.toMutableMap()

    @JvmStatic
    @JvmOverloads
    fun largeLog(text: String, vararg args: Any? = arrayOf()) {
        // text is a format pattern even with no args, so a literal percent sign must be written as
        // %%; the message sits between two 80-character bars of # above and below.
        val log = "\n${"#".repeat(80)}\n${"#".repeat(80)}\n#\n# ${String.format(text, *args)}\n#\n${"#".repeat(80)}\n${"#".repeat(80)}\n"

        Timber.d(log)
    }

    private fun logToHistory(priority: Int, tag: String?, message: String) {
        // Each entry holds the formatted current time, the tag and the message; a null tag appears
        // as the text null.
        val user = DateTimeFormat.Fixed.LOGCAT_ENTRY.format.format(Date())
        val stamp = "$user $tag : $message"
        DBPresenter.addLog(LogcatEntry(stamp, priority))
    }

    /**
     * Returns the stack trace for a given throwable
     */
    @JvmStatic
    fun getStackTrace(throwable: Throwable): String {
        val result = StringWriter()
        val printWriter = PrintWriter(result, true)
        // printStackTrace writes the whole trace, causes included, into the StringWriter, which is
        // then read as one string.
        throwable.printStackTrace(printWriter)
        return result.buffer.toString()
    }

    /**
     * Logs a message to the server's log.
     *
     * This will also record a non fatal exception to Crashlytics.
     */
    @JvmStatic
    fun toServer(label: Label, message: String) {
        Timber.d("Logging to Server: '$label' - '$message'")

        // Both callbacks are empty, so the outcome of the send is ignored here.
        NetworkPresenter.sendServerLog(
            null,
            ServerLogBody(label.value, message),
                { },
                { }
        )

        // Label prints as its enum name, so INCONSISTENT_NETWORK yields 'INCONSISTENT_NETWORK' -
        // 'msg' here, while the server body gets inconsistent_network.
        val logException = ServerLogException("'$label' - '$message'")
        val stackTrace = logException.stackTrace

        // The exception is created here, so its first frame is toServer itself; dropping it puts
        // the caller at the top of the Crashlytics report.
        if (stackTrace.isNotEmpty()) {
            logException.stackTrace = stackTrace.drop(1).toTypedArray()
        }

        // Any exception from getting or using Crashlytics is logged instead of propagating to the
        // caller.
        try {
            FirebaseCrashlytics.getInstance()
                    .recordException(logException)
        } catch (e: Exception) {
            Timber.e(e, "Failed to log to Crashlytics")
        }
    }

    fun isLoggingSubsystemEnabled(subsystem: LogSubsystem): Boolean =
        enabledLoggingSystems[subsystem] ?: false

    enum class Label(val value: String) {
        INCONSISTENT_NETWORK("inconsistent_network"),
        EMPTY_APP_CONFIG("empty_app_config"),
        DEEP_LINK_ERROR("deep_link_error"),
        USER_TOKEN("user_token"),
        UNEXPECTED_FAULT("unexpected_fault"),
        UNEXPECTED_LIVESTREAM_LOG_RESPONSE("unexpected_livestream_log_response"),
        LIVESTREAM_PREVIEW_RETRY_LIMIT_EXCEEDED("livestream_preview_retry_limit_exceeded"),
        DEPRECATED_DEEPLINK_ENCOUNTERED("deprecated_deeplink_encountered"),
        NETWORK_DISCOVERY_NOT_IMPLEMENTED("network_discovery_not_implemented"),
        UNABLE_TO_CALCULATE_CALL_TO_ACTION_BUTTONS("unable_to_calculate_call_to_action_buttons"),
        WRONG_MAIN_FRAGMENT("wrong_main_fragment");
    }

    class MNDebugTree : Timber.DebugTree() {
        // override and add our own filter on the debugging messages
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // History is written before any filter, so release builds and suppressed VERBOSE lines
            // are still stored; for example Timber.v in a release build reaches only the database.
            logToHistory(priority, tag, message)

            if (Config.isDebug()) {
                if (priority == android.util.Log.VERBOSE) {
                    if (verboseLogsEnabled) {
                        super.log(priority, tag, message, t)
                    }
                } else {
                    super.log(priority, tag, message, t)
                }
            }
        }
    }

    class RetrofitLog : HttpLoggingInterceptor.Logger {
        override fun log(message: String) {
            // Sent at debug level, so while MNDebugTree is planted, OkHttp lines also land in the
            // history.
            Timber.d(message)
        }
    }
}
