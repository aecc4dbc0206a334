/*
 * Runs a two-step leave-space flow. Step 0 marks the button busy and asks the fragment's space to
 * leave. It passes along a new LeaveSpaceAction with step 1 and a ButtonErrorHandler built on the
 * same model. Any other step marks the button idle and starts post-leave navigation.
 */
package app.actions5

import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.settings.fragments.SpaceManagementFragment
import com.syrino.android.ui.components.LegacyButtonModel

import java.io.Serializable

import kotlinx.coroutines.launch

class LeaveSpaceAction(
    private val model: LegacyButtonModel,
    private val fragment: SpaceManagementFragment,
    private val step: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (step) {
            0 -> {
                model.markBusy()
                fragment.space.leave(
                    fragment, LeaveSpaceAction(
                        model, fragment, 1
                    ), ButtonErrorHandler(model, 2)
                )
                return
            }
            else -> {
                model.markIdle()
                // NavigateAfterLeave is a suspend call, so it needs a coroutine; the fragment's
                // lifecycle scope cancels it if the fragment is destroyed.
                fragment.lifecycleScope.launch {
                    NavigateAfterLeave(fragment)()
                }
                return
            }
        }
    }
}
