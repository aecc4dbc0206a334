/*
 * Forwards a received token to the launcher and then sets the pending flag to false; every variant
 * value takes these same two steps.
 */
package app.handlers

import androidx.compose.runtime.MutableState

internal class TokenDismissListener(
    private val launcher: EmbedTokenLauncher,
    private val pendingState: MutableState<Boolean>,
    private val variant: Int,
) : Function1<String, Unit> {
    override fun invoke(token: String) {
        when (variant) {
            0 -> {
                launcher.invoke(token)
                pendingState.value = false
            }
            else -> {
                launcher.invoke(token)
                pendingState.value = false
            }
        }
    }
}
