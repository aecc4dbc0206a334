/*
 * Consumes either a loaded space or a command error for a NavigateToSpaceManagementSettings
 * command. The selector given at construction decides how value is read.
 */
package app.actions4

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.navigation.commands.SolmeBexNavigationCommand
import com.syrino.android.app.navigation.commands.NavigateToSpaceManagementSettings
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import java.io.Serializable

/** Selector 0 opens the management settings of the loaded space, any other forwards the error. */
class SpaceManagementNavigator(
    val action: SolmeBexNavigationCommand,
    val selector: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(value: Any?) {
        when (selector) {
            0 -> {
                // A null space throws at the !! below, so no screen opens and onSuccess is not
                // called.
                val space = value as SolmeBex?
                SpaceManagementFragment.create(space!!).show()
                (action as NavigateToSpaceManagementSettings).onSuccess()
            }
            else -> {
                // The error may be null; it is passed to onError unchanged.
                val error = value as CommandError?
                (action as NavigateToSpaceManagementSettings).onError.accept(error)
            }
        }
    }
}
