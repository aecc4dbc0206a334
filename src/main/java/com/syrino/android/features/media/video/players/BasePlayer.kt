package com.syrino.android.features.media.video.players

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.media.video.observers.PlayerListener
import com.syrino.android.presenters.utils.SubscriptionHandler

/**
 * A video player shown in the video dialog: it plays [mVideoSource] inside the dialog's root view
 * and keeps [mVideoStatus] (state code, playhead, duration), telling the [PlayerListener] of every
 * change. State codes: 0 reset, 10 playing, 11 polled while playing, 12 paused, 13 shut down,
 * 20 ended, 100 reloading, 900 error.
 */
abstract class BasePlayer(
    protected val mHandler: SubscriptionHandler,
    fragment: Fragment,
    protected val mVideoSource: VideoSource,
    private val listener: PlayerListener
) {
    protected val mContext: Context = fragment.requireContext()

    protected var mVideoStatus: VideoStatus = VideoStatus()

    private var rootView: View? = null

    /**
     * The current playback status.
     */
    fun getStatus(): VideoStatus? = mVideoStatus

    /**
     * The view the player draws into; [attachPlayerView] adds the player's own view to it.
     */
    fun attachRootView(view: View) {
        rootView = view
    }

    /**
     * Puts the player's view into the root view, filling it, behind the other controls.
     */
    protected fun attachPlayerView(playerView: View) {
        val container = rootView as? ViewGroup ?: return
        (playerView.parent as? ViewGroup)?.removeView(playerView)
        container.addView(
            playerView,
            0,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Starts a new status at the given playhead and duration (seconds).
     */
    protected fun initializeStatus(playhead: Int, duration: Int) {
        mVideoStatus = VideoStatus(playhead, duration)
        listener.onStatusUpdate()
    }

    /**
     * Records a new state code; reaching the end (20) marks the video complete.
     */
    fun updateStatusState(state: Int) {
        mVideoStatus.state = state
        if (state == STATE_ENDED) mVideoStatus.markComplete()
        listener.onStatusUpdate()
    }

    /**
     * Asks the host to close the player.
     */
    fun requestExit() {
        listener.onRequestExit()
    }

    abstract fun initializePlayer(initialPlayheadPosition: Int, onNext: MNAction?, onError: MNConsumer<String>?)

    abstract fun destroyPlayer()

    abstract fun pause()

    abstract fun play()

    abstract fun seek(seconds: Int)

    abstract fun shutdownPlayer(onComplete: MNAction?)

    open fun isPipSupported(): Boolean = false

    open fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) = Unit

    companion object {
        const val STATE_ENDED = 20
    }
}
