package com.syrino.android.app.analytics

import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.syrino.android.app.models.spaces.api.Network
import timber.log.Timber

/**
 * Turns Real User Monitoring on for the signed-in network's session and off when the session
 * ends. While it is off, the monitor is not fed.
 */
object DatadogTracker {

    /** The session's monitor; registered with Datadog the first time RUM is turned on. */
    private object SessionRumMonitor : RumMonitor

    @Volatile
    var isRumEnabled: Boolean = false
        private set

    @Volatile
    var networkId: Long = 0
        private set

    @JvmStatic
    fun configureAndEnableRUM(network: Network) {
        GlobalRum.registerIfAbsent(SessionRumMonitor)
        networkId = network.id
        isRumEnabled = true
        Timber.d("RUM enabled for network ${network.id}")
    }

    @JvmStatic
    fun disableRUM() {
        if (!isRumEnabled) return
        isRumEnabled = false
        Timber.d("RUM disabled for network $networkId")
    }
}
