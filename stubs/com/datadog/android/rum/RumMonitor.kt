// Stand-in for com.datadog.android.rum.RumMonitor of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.rum

/**
 * A monitor that tracks a user's Real User Monitoring session.
 */
interface RumMonitor
