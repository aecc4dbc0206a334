package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus

/**
 * This suspends for as long as the bus flow is collected. Only PostDetailPageChangeEvent is
 * handled and any other event is ignored.
 */
internal suspend fun PostDetailFragment.subscribeToPostDetailEvents() {
    eventBus
        .subscribe()
        .collect { event ->
            when (event) {
                is PostDetailPageChangeEvent -> handlePagedContentChanged(event)
            }
        }
}
