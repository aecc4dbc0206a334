// Stand-in for com.datadog.android.rum.internal.monitor.AdvancedRumMonitor of the Datadog Android
// SDK (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.rum.internal.monitor

import com.datadog.android.rum.RumMonitor

/**
 * A [RumMonitor] that also takes the SDK's internal events (debugging, resource timings).
 */
interface AdvancedRumMonitor : RumMonitor
