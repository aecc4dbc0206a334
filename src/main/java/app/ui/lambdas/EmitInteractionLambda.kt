@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.lambdas

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.material3.RangeSliderLogic
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the interaction to the range slider's start thumb source when pressed and to its end thumb
 * source otherwise. [sources] is the slider's RangeSliderLogic, a type private to its file.
 */
class EmitInteractionLambda(
    val sources: Any,
    val pressed: Boolean,
    val interaction: Interaction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit =
        (sources as RangeSliderLogic).activeInteraction(pressed).emit(interaction)
}
