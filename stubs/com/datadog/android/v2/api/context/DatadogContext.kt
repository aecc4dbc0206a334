// Stand-in for com.datadog.android.v2.api.context.DatadogContext of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.api.context

/**
 * What the SDK knows about the app when an event is written: service, environment and version.
 */
data class DatadogContext(
    val service: String = "",
    val env: String = "",
    val version: String = "",
)
