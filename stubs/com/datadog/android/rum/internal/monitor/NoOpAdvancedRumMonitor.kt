// Stand-in for com.datadog.android.rum.internal.monitor.NoOpAdvancedRumMonitor of the Datadog
// Android SDK (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.rum.internal.monitor

/**
 * An [AdvancedRumMonitor] that ignores everything, for when RUM is not set up.
 */
class NoOpAdvancedRumMonitor : AdvancedRumMonitor
