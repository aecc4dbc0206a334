/*
 * Handles an item delivered to an ExternalMembershipStatusFragmentModel, with the branch picked by
 * an integer mode fixed at construction. The item is typed Any?, and each branch that uses it
 * casts it to the type it expects. Each mode must therefore be paired with a call that delivers
 * that type, or the cast throws. Modes 1 to 3 reset the spinner or a button that another step
 * changed, and mode 4 rebuilds the screen after a failed join.
 */
package membershipstatus

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.onboarding.external.models.ExternalMembershipStatusStep
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipProblem
import com.syrino.android.features.onboarding.external.models.constants.ExternalMembershipStatusStepState
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.user.membershipstatus.ExternalMembershipStatusFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.utils.DialogUtil
import timber.log.Timber
import java.io.Serializable

class MembershipStatusConsumer(
    val model: ExternalMembershipStatusFragmentModel,
    mode: Int
) : MNConsumer<Any?>, Serializable {

    val mode = mode

    /**
     * Mode 3 and the else branch never read item, so they accept null. Modes 0, 1, 2 and 4 cast it
     * with as, which throws on null.
     */
    override fun acceptThrows(item: Any?) {
        when(mode) {
            0 -> {
                model.showProblem(model, item as ExternalMembershipProblem)
            }
            1 -> {
                model.spinnerModel.gone()
                DialogUtil.showError(item as CommandError)
            }
            2 -> {
                model.primaryCallToActionModel.markIdle()
                DialogUtil.showError(item as CommandError)
            }
            3 -> {
                model.secondaryCallToActionModel.markIdle()
            }
            4 -> {
                val error = item as CommandError
                // Closes the loading dialog opened by MembershipStatusAction mode 20 before the
                // error shows. It then resets the steps with edit account complete and choose plan
                // active.
                LoadingDialog.close()
                DialogUtil.showError(error)
                Timber.d("... direct join failed!")
                model.setSteps(
                    ExternalMembershipStatusStep.createEditAccount(ExternalMembershipStatusStepState.COMPLETE),
                    ExternalMembershipStatusStep.createChoosePlan(ExternalMembershipStatusStepState.INCOMPLETE_ACTIVE)
                )
                model.setProblemDescription(MNString.fromStringRes(R.string.external_onboarding_membership_description_activate_membership))
                // Pointing the primary button at MembershipStatusAction mode 20 makes a press
                // repeat the same join.
                model.setPrimaryButton(
                    MNString.fromStringRes(R.string.external_membership_gating_button_choose_plan),
                    MembershipStatusAction(model, 20)
                )
                ExternalMembershipStatusFragmentModel.setupSecondaryButton(model)
                model.signedInAsModel.show()
            }
            else -> {
                // Any mode below 0 or above 4 starts ACCOUNT_MANAGEMENT without reading item.
                model.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            }
        }
    }
}
