/*
 * Takes a JavaScript result string and, when it reads true, resets one of three sent flags on
 * WebJSFunctions.
 */
package webhooks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.webui.WebJSFunctions
import java.io.Serializable

// Clears the flag chosen by type when the script result is "true"
class FlagResetConsumer(
@JvmField val functions : WebJSFunctions,
@JvmField val type: Int): MNConsumer<Any>, Serializable
{
    override fun acceptThrows(param: Any)
    {
        // toBoolean is true only for "true" in any letter case. Type 0 resets the header button
        // flag, 1 the secondary header button flag, and every other type the comments toggle flag.
        param as String

        when (type)
        {
            0 -> { if (param.toBoolean()) { functions.headerButtonSent = false } }

            1 -> { if (param.toBoolean()) { functions.secondaryHeaderButtonSent = false } }

            else -> { if (param.toBoolean()) { functions.commentsToggleSent = false } }
        }
    }
}
