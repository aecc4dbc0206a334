/*
 * Supplies no-argument event handlers that each rewrite one shared MutableState, with the integer
 * kind choosing which update runs. The state is untyped, so each branch casts the current value to
 * the type it expects, and a value of any other type makes the cast throw. Kinds 3 and 5 also
 * start a refresh. They pass a StateCallbackLambda over the same state, so the completion can
 * write back into it.
 */
package app.compose.lambdas

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntOffset
import app.suggestions.InternalComponentState
import com.syrino.android.features.audio.AudioAttachmentState
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.notifications.NotificationManager

// Each kind is a separate state update sharing this class.
class StateActionLambda(private val state: MutableState<Any?>, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> state.value = true
            1 -> state.value = false
            // PLAYING and PAUSED swap, IDLE starts playing, and any other state is written back
            // unchanged.
            2 -> {
                val current = state.value as AudioAttachmentState
                state.value = when (current) {
                    AudioAttachmentState.PLAYING -> AudioAttachmentState.PAUSED
                    AudioAttachmentState.PAUSED -> AudioAttachmentState.PLAYING
                    AudioAttachmentState.IDLE -> AudioAttachmentState.PLAYING
                    else -> state.value as AudioAttachmentState
                }
            }
            // Sets the flag before refreshing. Callback kind 2 clears it when the PageLoadResult
            // arrives, so the value reads true while loading and false afterwards.
            3 -> {
                state.value = true
                NotificationManager.refresh(
                    StateCallbackLambda(
                        state = state,
                        kind = 2,
                    ),
                )
            }
            // Stores a Pair, so this state holds a Boolean together with an offset rather than a
            // bare Boolean.
            4 -> state.value = false to IntOffset.Zero
            // Same pattern as kind 3, with callback kind 6 clearing the flag.
            5 -> {
                state.value = true
                Conversations.refresh(
                    StateCallbackLambda(
                        state = state,
                        kind = 6,
                    ),
                )
            }
            6 -> (state.value as InternalComponentState).chip()
            // Kinds 7 through 10 all perform the same negation.
            7 -> state.value = !(state.value as Boolean)
            8 -> state.value = !(state.value as Boolean)
            9 -> state.value = !(state.value as Boolean)
            10 -> state.value = !(state.value as Boolean)
            else -> {
                // Reached by any kind outside 0 to 10. Progress grows by 0.1 and is capped at 1.0,
                // so 0.95 becomes 1.0 rather than 1.05.
                val currentModel = state.value as CourseProgressModel
                state.value = currentModel.copy(
                    progress = (currentModel.progress + 0.1f).coerceAtMost(1.0f),
                )
            }
        }
    }
}
