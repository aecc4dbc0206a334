package com.syrino.android.app.utils

import android.os.SystemClock
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * Timing monitors for the performance report: a monitor started for a measure runs until it is
 * stopped (its time is logged) or cancelled (dropped, as when the launch was rerouted and its time
 * would mislead).
 */
object FirebaseUtils {

    /** What a monitor measures. */
    enum class MeasureType(val traceName: String) {
        APP_LAUNCH_TIME("app_launch_time"),
    }

    private val startTimes = ConcurrentHashMap<MeasureType, Long>()

    @JvmStatic
    fun startMonitor(type: MeasureType) {
        startTimes[type] = SystemClock.elapsedRealtime()
    }

    @JvmStatic
    fun stopMonitor(type: MeasureType) {
        val start = startTimes.remove(type) ?: return
        Timber.d("Performance trace ${type.traceName}: ${SystemClock.elapsedRealtime() - start} ms")
    }

    @JvmStatic
    fun cancelMonitor(type: MeasureType) {
        if (startTimes.remove(type) != null) Timber.d("Performance trace ${type.traceName} cancelled")
    }
}
