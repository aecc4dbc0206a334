package app.keyboard

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Coroutine body run after the software keyboard is shown: tells the field behind
 * [interactionSource] that it has the focus. The continuation slot of the compiled lambda is
 * unused.
 */
class KeyboardFocusCoroutine(
    val interactionSource: MutableInteractionSource,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        interactionSource.emit(FocusInteraction.Focus())
    }
}
