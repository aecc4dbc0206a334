@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package textinput

import androidx.compose.ui.platform.AndroidPlatformTextInputSession
import androidx.compose.ui.text.InternalTextApi

/**
 * Run by an input method session once all of its input connections have closed: stops the text
 * input of [session]. [kind] is the switch index the call site passes.
 */
@OptIn(InternalTextApi::class)
internal class SessionLambda(
    val session: AndroidPlatformTextInputSession,
    val kind: Int
) : () -> Unit {
    override fun invoke() {
        session.textInputService.stopInput()
    }
}
