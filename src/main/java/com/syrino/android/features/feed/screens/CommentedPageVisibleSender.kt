/*
 * Sends a commented-page visibility event with the value true on the fragment's event bus, marking
 * that page visible.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.extensions.eventBus
import com.syrino.android.features.midetec.api.SolmeBexCommentedPageVisibilityChangedEvent

internal suspend fun PostDetailFragment.sendCommentedPageVisible() {
    eventBus.send(SolmeBexCommentedPageVisibilityChangedEvent(true))
}
