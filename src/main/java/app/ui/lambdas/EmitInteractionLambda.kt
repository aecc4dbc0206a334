package app.ui.lambdas

import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.MutableInteractionSource
import interaction.InteractionSources
import kotlinx.coroutines.CoroutineScope

/**
 * Emits the interaction to primarySource when pressed and to secondarySource otherwise. The chosen
 * source must be a MutableInteractionSource.
 */
class EmitInteractionLambda(
    val sources: InteractionSources,
    val pressed: Boolean,
    val interaction: Interaction
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope): Unit =
        ((if (pressed) sources.primarySource else sources.secondarySource) as MutableInteractionSource)
            .emit(interaction)
}
