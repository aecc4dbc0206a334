// Stand-in for the internalLogger property of com.datadog.android.core.internal.utils in the
// Datadog Android SDK (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.core.internal.utils

import android.util.Log
import com.datadog.android.v2.api.InternalLogger

/**
 * The SDK's logger: writes to Logcat under the tag "Datadog".
 */
val internalLogger: InternalLogger = object : InternalLogger {
    override fun log(level: InternalLogger.Level, target: InternalLogger.Target, message: String) {
        val priority = when (level) {
            InternalLogger.Level.WARN -> Log.WARN
        }
        Log.println(priority, "Datadog", message)
    }
}
