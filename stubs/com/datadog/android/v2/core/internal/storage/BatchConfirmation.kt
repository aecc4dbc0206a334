// Stand-in for com.datadog.android.v2.core.internal.storage.BatchConfirmation of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.core.internal.storage

/** Tells the storage what to do with a batch after an upload attempt. */
interface BatchConfirmation {
    /** With true the batch is deleted, with false it is kept to be sent again. */
    fun markAsRead(deleteBatch: Boolean)
}
