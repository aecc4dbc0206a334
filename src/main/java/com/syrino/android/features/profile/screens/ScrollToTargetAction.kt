package com.syrino.android.features.profile.screens

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot
import com.syrino.android.features.profile.models.ScrollTargetState

/**
 * Scrolls by the element's vertical position in the root minus half the viewport height,
 * then reports the finished scroll to [targetState].
 */
suspend fun ScrollToTargetAction(
    coordinates: LayoutCoordinates,
    scrollState: ScrollState,
    targetState: ScrollTargetState,
) {
    // Example: an element at root y 900 with a 1200 px viewport scrolls by 900 − 600 = 300 px.
    val offsetByViewportToScrollRelatively = coordinates.positionInRoot().y -
            scrollState.viewportSize / 2
    scrollState.animateScrollBy(offsetByViewportToScrollRelatively)
    // This runs only after the animation finishes. If the scroll is cancelled, it is skipped.
    targetState.onScrolled()
}
