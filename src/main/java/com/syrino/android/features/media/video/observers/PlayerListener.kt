package com.syrino.android.features.media.video.observers

/**
 * What hosts a video player (the video dialog): told when the playback status changes and when
 * the player asks to close.
 */
interface PlayerListener {
    fun onStatusUpdate()

    fun onRequestExit()
}
