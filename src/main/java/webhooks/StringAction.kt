/*
 * Runs one of two web-driven actions on string data. The constructor's argument order sets the
 * private type code, so callers never pass the code themselves.
 */
package webhooks

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.utils.DialogUtil

class StringAction private constructor(
@JvmField val type: Int,
@JvmField val data: String,
@JvmField val hooks : WebJSHooks) : () -> Unit
{
    // Toggles the swipe lock from data
    constructor(hooks: WebJSHooks, data: String) : this(0, data, hooks)

    // Shows data as an info dialog
    constructor(data: String, hooks: WebJSHooks) : this(1, data, hooks)

    // Type 1 instead strips invalid HTML from data and shows it in an info dialog whose menu
    // callback is WebMenuCallback type 0.
    override fun invoke()
    {
        when (type)
        {
            // Passes true only for "true" in any letter case, and false for any other text.
            0 -> { hooks.webInterface.toggleSwipeLock(data.toBoolean()) }

            else -> DialogUtil.showInfo(
                MNString.fromString(HtmlUtil.stripInvalidHtml(data)),
                menuCallback = WebMenuCallback(hooks, 0))
        }
    }
}
