// Stand-in for com.datadog.android.v2.core.internal.data.upload.DataUploadRunnable of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.core.internal.data.upload

/**
 * The repeating upload task: the delay before the next upload grows after failures worth
 * retrying and shrinks after the others, within fixed bounds.
 */
class DataUploadRunnable(
    private val minDelayMs: Long = 1_000L,
    private val maxDelayMs: Long = 30_000L,
) {
    var currentDelayMs: Long = 5_000L
        private set

    fun increaseInterval() {
        currentDelayMs = minOf(maxDelayMs, currentDelayMs * 11 / 10)
    }

    fun decreaseInterval() {
        currentDelayMs = maxOf(minDelayMs, currentDelayMs * 9 / 10)
    }
}
