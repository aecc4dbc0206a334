/*
 * Supplies values for a space members screen, picked by kind: the owning or secondary space read
 * from fragment arguments with a fallback value, a title model, or a title component.
 */
package app.members.args

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel

class SpaceMembersSupplier(
    private val fragment: SpaceMembersFragment,
    private val kind: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (kind) {
            0 -> {
                fragment.getArgumentSafe<OwnableSpace>("owning_space", Network.current())
            }
            1 -> {
                fragment.getArgumentSafe<NonOwnableSpace>("secondary_space", NonOwnableSpace.EMPTY)
            }
            2 -> {
                TitleModel.createFor(fragment)
            }
            else -> {
                // Reads fragment.titleModel when invoked and wraps it in a new TitleComponent on
                // each call.
                TitleComponent(fragment.titleModel)
            }
        }
    }
}
