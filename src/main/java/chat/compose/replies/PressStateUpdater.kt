/*
 * Called once per interaction by PressStateEffect; pressRef holds the copy it last emitted, so
 * releases and cancels point at that copy rather than at the incoming press.
 */
package chat.compose.replies

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.ui.geometry.Offset
import kotlin.jvm.internal.Ref

// Mirrors press, release and cancel interactions into collectorSource, tracking the last emitted press
suspend fun PressStateUpdater(
    interaction: Interaction,
    pressRef: Ref.ObjectRef<PressInteraction.Press>,
    collectorSource: MutableInteractionSource
) = when (interaction) {
    is PressInteraction.Press -> {
        // A new Press at Offset.Zero is emitted in place of the incoming one, so the collector
        // never sees the original position.
        val press = PressInteraction.Press(Offset.Zero)
        collectorSource.emit(press)
        pressRef.element = press
    }

    is PressInteraction.Release -> {
        // With no tracked press, a Release emits nothing, and clearing the ref afterwards keeps a
        // second Release from ending the same press twice.
        pressRef.element?.let {
            collectorSource.emit(PressInteraction.Release(it))
            pressRef.element = null
        }
    }

    is PressInteraction.Cancel -> {
        pressRef.element?.let {
            collectorSource.emit(PressInteraction.Cancel(it))
            pressRef.element = null
        }
    }

    else -> Unit
}
