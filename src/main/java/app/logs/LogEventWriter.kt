/*
 * Turns one log message into a Datadog log event and writes it to the batch writer passed to
 * invoke, with the mode fixed by the chosen constructor. Both modes build the event with
 * feature.d.generateLog and write it through feature.dataWriter. The throwable mode adds the
 * logger name and counts down a latch once the write returns. The attributes mode adds attributes,
 * user and network info. Each constructor sets to null the fields the other mode uses, so the
 * non-null assertions in invoke hold only for the matching mode.
 */
package app.logs

import com.datadog.android.log.internal.LogsFeature
import com.datadog.android.v2.api.EventBatchWriter
import com.datadog.android.v2.api.context.DatadogContext
import com.datadog.android.v2.api.context.NetworkInfo
import com.datadog.android.v2.api.context.UserInfo
import java.util.LinkedHashMap
import java.util.concurrent.CountDownLatch

internal class LogEventWriter private constructor(
    // 0: logs a throwable and releases the latch, 1: logs with attributes, user and network info
    private val kind: Int,
    private val feature: LogsFeature,
    private val message: String,
    private val timestamp: Long?,
    private val tag: String,
    private val payload: Throwable?,
    private val loggerName: String?,
    private val completion: CountDownLatch?,
    private val attributes: LinkedHashMap<String, Any?>?,
    private val userInfo: UserInfo?,
    private val networkInfo: NetworkInfo?
) : (DatadogContext, EventBatchWriter) -> Unit {

    /**
     * Kind 0: logger name and latch must be non-null because invoke asserts both.
     */
    constructor(
        feature: LogsFeature,
        message: String,
        payload: Throwable?,
        timestamp: Long?,
        tag: String,
        loggerName: String,
        completion: CountDownLatch
    ) : this(0, feature, message, timestamp, tag, payload, loggerName, completion, null, null, null)

    /**
     * Kind 1: the throwable, logger name and latch stay null.
     */
    constructor(
        feature: LogsFeature,
        message: String,
        attributes: LinkedHashMap<String, Any?>,
        timestamp: Long?,
        tag: String,
        userInfo: UserInfo?,
        networkInfo: NetworkInfo?
    ) : this(1, feature, message, timestamp, tag, null, null, null, attributes, userInfo, networkInfo)

    override fun invoke(context: DatadogContext, writer: EventBatchWriter) {
        // Both constructors accept a null timestamp, but invoke asserts it, so a null timestamp
        // throws here.
        if (kind == 0) {
            val log = feature.d.generateLog(
                9,
                message,
                payload,
                emptyMap(),
                emptySet(),
                timestamp!!,
                tag,
                context,
                true,
                loggerName!!,
                true,
                true,
                null,
                null
            )
            feature.dataWriter.write(writer, log)
            // Counting down after the write means a thread awaiting the latch continues only once
            // the event has been handed to the writer.
            completion!!.countDown()
        } else {
            // Unlike kind 0, the current thread's name fills the slot that tag fills there, and
            // tag moves to the logger-name slot.
            val log = feature.d.generateLog(
                9,
                message,
                null,
                attributes!!,
                emptySet(),
                timestamp!!,
                Thread.currentThread().name,
                context,
                true,
                tag,
                false,
                false,
                userInfo,
                networkInfo
            )
            feature.dataWriter.write(writer, log)
        }
    }
}
