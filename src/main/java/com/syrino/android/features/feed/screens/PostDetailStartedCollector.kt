package com.syrino.android.features.feed.screens

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

/**
 * repeatOnLifecycle suspends until the lifecycle is destroyed, so call this from a coroutine tied
 * to this fragment.
 */
internal suspend fun PostDetailFragment.collectPostDetailWhenStarted() {
    // Starts collection when `Lifecycle` is `STARTED` or above,
    // cancels when stopped and restarts when started again
    repeatOnLifecycle(Lifecycle.State.STARTED) {
        subscribeToPostDetailEvents()
    }
}
