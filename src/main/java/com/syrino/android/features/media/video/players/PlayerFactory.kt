package com.syrino.android.features.media.video.players

import androidx.fragment.app.Fragment
import com.syrino.android.data.models.VideoSource
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * Makes the player for a video source. Every supported source type (hosted, HLS, DASH,
 * progressive) plays through ExoPlayer.
 */
object PlayerFactory {
    @JvmStatic
    fun createPlayer(
        handler: SubscriptionHandler,
        fragment: Fragment,
        source: VideoSource,
        listener: PlayerListener
    ): BasePlayer = ExoPlayerProxy(handler, fragment, source, listener)
}
