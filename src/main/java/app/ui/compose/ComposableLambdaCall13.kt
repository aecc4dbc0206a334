/*
 * Performs the same replay as ComposableLambdaCall, but for twelve arguments. Compose packs three
 * change bits per argument after the force bit, so the first Int covers arguments 1 to 10 and
 * changedFlags2 covers arguments 11 and 12; only the first word gets the force bit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE")

package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.updateChangedFlags

class ComposableLambdaCall13(
    val content: ComposableLambdaImpl,
    val arg1: Any?,
    val arg2: Any?,
    val arg3: Any?,
    val arg4: Any?,
    val arg5: Any?,
    val arg6: Any?,
    val arg7: Any?,
    val arg8: Any?,
    val arg9: Any?,
    val arg10: Any?,
    val arg11: Any?,
    val arg12: Any?,
    val changedFlags: Int,
    val changedFlags2: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        content.invoke(
            arg1, arg2, arg3, arg4, arg5, arg6, arg7, arg8, arg9, arg10, arg11, arg12,
            composer,
            updateChangedFlags(changedFlags) or 1,
            updateChangedFlags(changedFlags2)
        )
    }
}
