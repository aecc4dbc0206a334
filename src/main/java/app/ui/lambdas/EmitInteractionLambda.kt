@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material3.RangeSliderLogic
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the interaction to the range slider's start thumb source when pressed and to its end thumb
 * source otherwise.
 */
class EmitInteractionLambda(
    val sources: RangeSliderLogic,
    val pressed: Boolean,
    val interaction: Interaction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit =
        sources.activeInteraction(pressed).emit(interaction)
}
