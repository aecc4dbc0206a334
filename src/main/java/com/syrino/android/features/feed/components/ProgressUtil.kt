package com.syrino.android.features.feed.components

/**
 * Steps of the progress bar a post card shows while its post is being processed: the bar counts
 * in percent up to [MAX_PROGRESS], rising by [PROGRESS_TICKS_PER_INTERVAL] on every tick.
 */
object ProgressUtil {
    const val MAX_PROGRESS: Double = 100.0

    const val PROGRESS_TICKS_PER_INTERVAL: Int = 1
}
