package com.syrino.android.app.time

/**
 * Conversions between units of time.
 */
object Duration
{
    private const val SECONDS_PER_HOUR = 3600.0

    /**
     * [seconds] in hours, with the fraction kept (a +05:30 offset is 5.5 hours).
     */
    @JvmStatic
    fun secondsToHours(seconds: Int): Double = seconds / SECONDS_PER_HOUR
}
