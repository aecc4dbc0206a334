// Stand-in for com.datadog.android.v2.api.InternalLogger of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.v2.api

/**
 * The SDK's own logger: messages have a level and a target audience.
 */
interface InternalLogger {
    enum class Level { WARN }

    enum class Target { USER }

    fun log(level: Level, target: Target, message: String)
}
