// Stand-in for com.datadog.android.rum.GlobalRum of the Datadog Android SDK
// (com.datadoghq:dd-sdk-android), which no registry here serves.
package com.datadog.android.rum

import java.util.concurrent.atomic.AtomicReference

/**
 * Holds the app's one registered [RumMonitor]; until one is registered it hands out a monitor that
 * does nothing.
 */
object GlobalRum {
    private val monitor = AtomicReference<RumMonitor?>(null)
    private val noOpMonitor = object : RumMonitor {}

    /** Registers [monitor] unless one is registered already; returns whether it was. */
    @JvmStatic
    fun registerIfAbsent(monitor: RumMonitor): Boolean = this.monitor.compareAndSet(null, monitor)

    @JvmStatic
    fun get(): RumMonitor = monitor.get() ?: noOpMonitor
}
