// Stand-in for com.datadog.android.log.model.LogEvent of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.log.model

import com.datadog.android.v2.api.context.NetworkInfo
import com.datadog.android.v2.api.context.UserInfo

/** One log entry as the logs feature stores it. */
data class LogEvent(
    val status: Int,
    val message: String,
    val error: Throwable?,
    val attributes: Map<String, Any?>,
    val tags: Set<String>,
    val timestamp: Long,
    val threadName: String,
    val loggerName: String,
    val service: String,
    val userInfo: UserInfo?,
    val networkInfo: NetworkInfo?,
)
