package com.syrino.android.features.feed.screens

import com.syrino.android.data.models.User
import com.syrino.android.extensions.eventBus
import com.syrino.android.features.user.api.UserUpdatedEvent

/**
 * Watches the current user while the feed is shown. When an update reports that the user's
 * email has just been verified, the feed is marked stale so that it loads again with what the
 * verified member may now see. Suspends for as long as the fragment's scope lives.
 */
suspend fun EmailVerificationSuccessHandler(fragment: ContextualFeedFragment) {
    var wasVerified = User.current().isEmailVerified
    fragment.eventBus.subscribe().collect { event ->
        if (event !is UserUpdatedEvent) return@collect
        val verified = User.current().isEmailVerified
        if (verified && !wasVerified) {
            fragment.feedInstance.signalCollectionStale()
        }
        wasVerified = verified
    }
}
