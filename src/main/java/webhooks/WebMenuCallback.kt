package webhooks

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.webui.WebJSHooks
import java.io.Serializable
import timber.log.Timber

/**
 * The multi-item menu opened for a web page was dismissed without a choice (type 1): the page is
 * told the menu was cancelled.
 */
class WebMenuCallback(
    @JvmField val hooks: WebJSHooks,
    @JvmField val type: Int
) : MNAction, Serializable {

    override fun runThrows() {
        when (type) {
            1 -> {
                Timber.d("Multi-Item Menu Cancelled")
                hooks.webJsFunctions.multiMenuCancel()
            }
            else -> throw IllegalStateException("Unknown type $type")
        }
    }
}
