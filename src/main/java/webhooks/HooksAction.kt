/*
 * Groups no-argument callbacks over WebJSHooks and its web interface, picked by type. They cover
 * title item removal, left busy toggles, back exit, clearing a deferred back action and a contacts
 * permission request.
 */
package webhooks

import com.syrino.android.features.webui.WebJSHooks
import com.syrino.android.presenters.permission.DevicePermissionHandler

class HooksAction(
@JvmField val hooks : WebJSHooks,
@JvmField val type: Int) : () -> Unit
{
    override fun invoke()
    {
        when (type)
        {
            0 -> {
                val titleModel = hooks.webInterface.primaryTitle.model

                // Removal is followed by markDirty, as type 5 does for the secondary item.
                titleModel.removePrimaryRightItem()
                titleModel.markDirty()
            }

            // The permission result goes to WebCallbackConsumer type 0, which fetches contacts
            // when it is granted and resets the contacts status when it is not.
            1 -> { DevicePermissionHandler.handlePermission(
                WebCallbackConsumer(hooks, 0),
                DevicePermissionHandler.Permission.CONTACTS) }

            // Type 2 clears the left busy state, and every type not listed sets it.
            2 -> { hooks.webInterface.primaryTitle.model.togglePrimaryLeftBusy(false) }

            3 -> { hooks.webInterface.exitBack() }

            4 -> { hooks.webInterface.clearDeferredBackAction() }

            5 -> {
                val titleModel = hooks.webInterface.primaryTitle.model

                titleModel.removeSecondaryRightItem()
                titleModel.markDirty()
            }

            else -> { hooks.webInterface.primaryTitle.model.togglePrimaryLeftBusy(true) }
        }
    }
}
