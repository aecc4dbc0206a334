package drawer.compose

import app.callbacks.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import java.io.Serializable

/**
 * Row handlers of a saved network in the network switcher. Built as (fragment, network) it is the
 * tap: another network becomes the current one, and the drawer closes either way. Built as
 * (network, fragment) it is the long press: a dialog offers to log out of that network, which
 * removes it from the saved networks (DeferredAction 14).
 */
class NetworkActionHandler<T> private constructor(
    @JvmField val fragment: SwitcherPageFragment,
    @JvmField val network: Network,
    @JvmField val kind: Int,
) : MNConsumer<T>, Serializable {

    /** The tap on the row. */
    constructor(fragment: SwitcherPageFragment, network: Network) : this(fragment, network, 0)

    /** The long press on the row. */
    constructor(network: Network, fragment: SwitcherPageFragment) : this(fragment, network, 1)

    override fun acceptThrows(value: T) {
        when (kind) {
            0 -> {
                if (Network.current().id != network.id) {
                    fragment.isSwitching = true
                    App.switchToNetwork(fragment, network.id)
                }
                SwitcherPageFragment.requestCloseDrawer()
            }
            else -> {
                val cell = value as MenuItemComponent
                SmallDialogBuilder()
                    .withTitle(network.name)
                    .withGutters(
                        ActionWithTitle(R.string.Cancel),
                        ActionWithTitle(R.string.log_out, DeferredAction(14, fragment, cell, network, true)),
                    )
                    .show()
            }
        }
    }
}
