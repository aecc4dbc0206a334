package com.syrino.android.data.models

import java.io.Serializable

/**
 * Where playback of a video stands: the player state code, the playhead and duration in seconds,
 * how much was watched, and whether the video counts as complete for the viewer.
 */
class VideoStatus @JvmOverloads constructor(
    var playhead: Int = 0,
    var duration: Int = 0
) : Serializable {
    /**
     * The player's state code, 0 before playback starts.
     */
    var state: Int = 0

    var isComplete: Boolean = false

    val isDurationKnown: Boolean get() = duration > 0

    /**
     * Whole percent of the duration the playhead reached; 0 while the duration is unknown.
     */
    val percentWatched: Int
        get() = if (isDurationKnown) (playhead.coerceIn(0, duration) * 100L / duration).toInt() else 0

    fun markComplete() {
        isComplete = true
    }
}
