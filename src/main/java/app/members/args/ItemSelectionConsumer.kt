/*
 * Passes a selection at a fixed position to one of four kinds of target, chosen by index when the
 * consumer is built. Index 0 moves the expanded row of a members list, 1 toggles a checkbox in a
 * group, and 2 and every other value tell an external or internal screening-questions model that
 * focus moved. The accepted argument is never read, and a target of the wrong type for its index
 * fails with ClassCastException.
 */
package app.members.args

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsComposite
import com.syrino.android.features.onboarding.external.screens.user.questions.components.ExternalScreeningQuestionsModel
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsComposite
import com.syrino.android.features.onboarding.internal.screens.user.questions.components.InternalScreeningQuestionsModel
import com.syrino.android.ui.components.CheckboxGroup

import java.io.Serializable

/**
 * Reacts to a selection at [position] on [target]; [index] selects which kind of target it is.
 */
class ItemSelectionConsumer(
    val target: Any,
    val position: Int,
    val index: Int
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(componentList: Any) {
        when (this.index) {
            0 -> {
                val fragment = this.target as SpaceMembersListFragment
                // The previously expanded row is refreshed first so it redraws collapsed. For
                // example, with row 2 expanded and position 5, row 2 is notified, then 5 is stored
                // and notified. Selecting the row that is already expanded notifies it once and
                // leaves it expanded.
                if (fragment.expandedPosition != this.position) {
                    fragment.adapter.notifyItemChanged(fragment.expandedPosition)
                }
                fragment.expandedPosition = this.position
                fragment.adapter.notifyItemChanged(this.position)
                return
            }
            1 -> {
                val localCheckboxGroup = this.target as CheckboxGroup
                localCheckboxGroup.toggleIndex(this.position)
                return
            }
            2 -> {
                val externalScreeningQuestionsComposite = this.target as ExternalScreeningQuestionsComposite
                (externalScreeningQuestionsComposite.getModel() as ExternalScreeningQuestionsModel).signalOnFocusChanged(this.position)

                return
            }
            else -> {
                // This branch handles index 3 and any value other than 0, 1 or 2.
                val internalScreeningQuestionsComposite = this.target as InternalScreeningQuestionsComposite
                (internalScreeningQuestionsComposite.getModel() as InternalScreeningQuestionsModel).signalOnFocusChanged(this.position)
                return
            }
        }
    }
}
