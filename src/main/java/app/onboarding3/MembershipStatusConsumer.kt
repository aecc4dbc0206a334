/*
 * Takes a callback result and routes it to the membership status model by caseId. The model either
 * cancels progress, passes a membership problem to a static handler, or hides loading and shows an
 * error. The runtime type of t must match what the chosen case casts it to.
 */
package app.onboarding3

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.internal.models.constants.InternalMembershipProblem
import com.syrino.android.features.onboarding.internal.models.constants.InternalOnboardingStrategy
import com.syrino.android.features.onboarding.internal.screens.user.membershipstatus.InternalMembershipStatusFragmentModel
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

// Handles one of several membership status results, selected by caseId.
class MembershipStatusConsumer constructor(
    val model: InternalMembershipStatusFragmentModel,
    val caseId: Int
) : MNConsumer<Any>, Serializable {

    /**
     * Case 0 ignores t entirely.
     */
    override fun acceptThrows(t: Any) {
        when (caseId) {
            0 -> {
                model.beginStrategy(InternalOnboardingStrategy.CANCEL_PROGRESS)
            }
            1 -> {
                // Here t must be an InternalMembershipProblem; any other type throws
                // ClassCastException.
                InternalMembershipStatusFragmentModel.handleMembershipProblem(model, t as InternalMembershipProblem)
            }
            else -> {
                // This runs for every caseId other than 0 and 1. Loading is hidden before the
                // cast, so it is already gone even if t is not a CommandError.
                model.loadingModel.gone()

                DialogUtil.showError(t as CommandError)
            }
        }
    }
}
