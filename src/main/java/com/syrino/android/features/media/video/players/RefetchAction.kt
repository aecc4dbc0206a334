package com.syrino.android.features.media.video.players

import com.syrino.android.app.callbacks.MNAction

/**
 * What runs once a refetch of a video's streaming link has ended, whether it succeeded or not.
 */
class RefetchAction(private val onComplete: () -> Unit) : MNAction {
    override fun runThrows() {
        onComplete()
    }
}
