// Stand-in for com.datadog.android.core.internal.net.UploadStatus of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.core.internal.net

/** How an upload of a batch ended; some failures are worth trying again. */
enum class UploadStatus(val shouldRetry: Boolean) {
    SUCCESS(false),
    NETWORK_ERROR(true),
    HTTP_SERVER_ERROR(true),
    HTTP_CLIENT_ERROR(false),
    UNKNOWN_ERROR(false),
}
