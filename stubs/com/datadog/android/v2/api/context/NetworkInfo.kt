// Stand-in for com.datadog.android.v2.api.context.NetworkInfo of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.api.context

/** The device's connection when an event is written. */
data class NetworkInfo(
    val connectivity: String = "network_not_connected",
)
