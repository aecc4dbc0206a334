package webhooks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.webui.JSHeaderButtonData
import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel

/**
 * Puts the header button the page asked for on the web screen's title bar: type 0 the primary
 * button, any other type the secondary one. The old button is removed first; a hidden button is
 * only removed. A tap is passed back to the page (WebCallbackConsumer types 5 and 7).
 */
class HeaderButtonRunnable(
    @JvmField val hooks: WebJSHooks,
    @JvmField val data: JSHeaderButtonData,
    @JvmField val type: Int,
) : () -> Unit {
    override fun invoke() {
        val model = hooks.webInterface.primaryTitle.model
        val text = MNString.fromString(data.text)
        if (type == 0) {
            model.removePrimaryRightItem()
            if (data.isVisible) {
                model.setPrimaryRightTextButton(text, MNConsumer<TextGutterModel> { WebCallbackConsumer(hooks, 5).accept(it) })
                model.togglePrimaryRightEnabled(data.isEnabled)
            }
        } else {
            model.removeSecondaryRightItem()
            if (data.isVisible) {
                model.setSecondaryRightTextButton(text, MNConsumer<TextGutterModel> { WebCallbackConsumer(hooks, 7).accept(it) })
            }
        }
        model.markDirty()
    }
}
