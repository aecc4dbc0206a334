// Stand-in for com.datadog.android.log.internal.LogsFeature of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.log.internal

import com.datadog.android.log.model.LogEvent
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import com.datadog.android.v2.api.context.NetworkInfo
import com.datadog.android.v2.api.context.UserInfo

/**
 * The logs feature: builds log events (its generator is the field the SDK names d) and writes
 * them into the feature's batches.
 */
class LogsFeature {

    /** Builds log events from what a logger was given. */
    class LogGenerator {
        fun generateLog(
            level: Int,
            message: String,
            error: Throwable?,
            attributes: Map<String, Any?>,
            tags: Set<String>,
            timestamp: Long,
            threadName: String,
            datadogContext: DatadogContext,
            attachNetworkInfo: Boolean,
            loggerName: String,
            bundleWithTraces: Boolean,
            bundleWithRum: Boolean,
            userInfo: UserInfo?,
            networkInfo: NetworkInfo?,
        ): LogEvent = LogEvent(
            level, message, error, attributes, tags, timestamp, threadName, loggerName,
            datadogContext.service, userInfo, if (attachNetworkInfo) networkInfo else null,
        )
    }

    /** Writes log events into a batch, one line of text each. */
    class LogWriter {
        fun write(writer: EventBatchWriter, element: LogEvent): Boolean =
            writer.write(element.toString().toByteArray(Charsets.UTF_8), null)
    }

    @JvmField
    val d: LogGenerator = LogGenerator()

    val dataWriter: LogWriter = LogWriter()
}
