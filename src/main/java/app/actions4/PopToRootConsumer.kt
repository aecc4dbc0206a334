/*
 * Receives a loaded root fragment and shows it in the main container with false as the second
 * argument. It hands on the onSuccess callback carried by the navigation command.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.PopToGlobalFeed
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.ui.screens.PlaceholderFragment
import java.io.Serializable

/** Shows the received root fragment for a pop to the global feed (selector 0) or to the network root. */
class PopToRootConsumer(
    val container: MainContainerFragment,
    val action: SolmeBexNavigationCommand,
    val selector: Int
) : MNConsumer<PlaceholderFragment?>, Serializable {
    override fun acceptThrows(fragment: PlaceholderFragment?) {
        // The selector fixes which command subclass action is cast to. Selector 0 with a
        // PopToNetworkRoot, or any other value with a PopToGlobalFeed, throws ClassCastException.
        when (selector) {
            0 -> {
                val onSuccess = (action as PopToGlobalFeed).onSuccess
                // A null fragment throws NullPointerException here, before anything is shown.
                container.showRootFragment(fragment!!, false, onSuccess)
            }
            else -> {
                val onSuccess = (action as PopToNetworkRoot).onSuccess
                container.showRootFragment(fragment!!, false, onSuccess)
            }
        }
    }
}
