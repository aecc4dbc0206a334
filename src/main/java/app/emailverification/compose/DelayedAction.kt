package app.emailverification.compose

import kotlinx.coroutines.delay

// Runs [action] after a two-second pause
suspend fun DelayedAction(action: () -> Unit) {
    // If the coroutine is cancelled during this pause, action never runs.
    delay(2000L)
    action()
}
