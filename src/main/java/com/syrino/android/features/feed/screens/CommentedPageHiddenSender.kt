/*
 * Sends a commented-page visibility event with the value false on the fragment's event bus,
 * marking that page hidden.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.midetec.api.SolmeBexCommentedPageVisibilityChangedEvent

internal suspend fun PostDetailFragment.sendCommentedPageHidden() {
    eventBus.send(SolmeBexCommentedPageVisibilityChangedEvent(false))
}
