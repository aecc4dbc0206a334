/*
 * Streams interactions from interactionSource into PressStateUpdater, which mirrors presses into
 * collectorSource.
 */
package chat.compose.replies

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest

suspend fun PressStateEffect(
    interactionSource: MutableInteractionSource,
    collectorSource: MutableInteractionSource
) {
    // A single ref outlives each collected value, letting a later Release or Cancel end the Press
    // emitted before it.
    val pressRef = Ref.ObjectRef<PressInteraction.Press>()
    interactionSource.interactions.collectLatest {
        PressStateUpdater(it, pressRef, collectorSource)
    }
}
