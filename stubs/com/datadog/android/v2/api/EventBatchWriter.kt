// Stand-in for com.datadog.android.v2.api.EventBatchWriter of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.api

/**
 * Writes serialized events into the batch a feature is currently filling.
 */
interface EventBatchWriter {
    /** Adds one event to the batch; false when it could not be written. */
    fun write(event: ByteArray, newMetadata: ByteArray?): Boolean
}
