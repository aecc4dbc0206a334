// Stand-in for com.datadog.android.v2.api.context.UserInfo of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.api.context

/** The user events are attributed to. */
data class UserInfo(
    val id: String? = null,
    val name: String? = null,
    val email: String? = null,
)
