package com.syrino.android.ui.compose.components.popups

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.takeWhile

/**
 * State holder for PopupLayout visibility and confetti.
 */
@Stable
class PopupLayoutState(
    isVisible: Boolean = false,
    showConfetti: Boolean = false,
    val enableOnBackDismissal: Boolean = true,
    val enableBackdropDismissal: Boolean = true
) {
    /**
     * Starts already at the given visibility, with no transition, so a popup created visible needs
     * no show() call.
     */
    val visibilityTransition = MutableTransitionState(isVisible)

    /**
     * Whether confetti animation should play on show.
     * Can be set before calling show() to enable confetti for that presentation.
     */
    var shouldShowConfetti by mutableStateOf(showConfetti)

    /**
     * Dismiss the popup.
     * Suspends until the visibility transition has finished hiding.
     */
    suspend fun dismiss() {
        visibilityTransition.targetState = false
        // Completes only once the transition has settled hidden (current and target both false).
        // If show() flips the target back meanwhile, this keeps waiting for a later hide.
        snapshotFlow { visibilityTransition.currentState to visibilityTransition.targetState }
            .takeWhile { (current, target) -> !(!current && !target) }
            .collect()
    }

    /** Hides the popup with its exit animation; returns once it is hidden. */
    suspend fun dismissWithAnimation() = dismiss()

    /**
     * Show the popup.
     * Suspends until the visibility transition has finished showing.
     */
    suspend fun show() {
        visibilityTransition.targetState = true
        // Completes only once the transition has settled visible. A dismiss() in between keeps
        // this suspended until the popup is shown again.
        snapshotFlow { visibilityTransition.currentState to visibilityTransition.targetState }
            .takeWhile { (current, target) -> !(current && target) }
            .collect()
    }

    /**
     * The callback runs only after dismiss() returns, so it is skipped if the coroutine is
     * cancelled while waiting.
     */
    suspend fun dismiss(onDismissed: () -> Unit) {
        dismiss()
        onDismissed()
    }

    suspend fun show(onShown: () -> Unit) {
        show()
        onShown()
    }
}
