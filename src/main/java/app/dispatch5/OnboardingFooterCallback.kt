/*
 * Footer actions of the plan selection screen. Kind 0 starts the account management strategy, and
 * every other kind steps the model's strategy back one step. The consumed value is ignored in both
 * cases.
 */
package app.dispatch5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalPlanSelectionFragmentModel
import java.io.Serializable

// kind 0 opens account management, any other kind goes back in the onboarding strategy
class OnboardingFooterCallback(
    val actions: ExternalPlanSelectionFragmentModel,
    val kind: Int,
) : MNConsumer<Any>, Serializable {

    override fun acceptThrows(value: Any) {
        when (kind) {
            0 -> actions.beginStrategy(ExternalOnboardingStrategy.ACCOUNT_MANAGEMENT)
            else -> actions.strategy.goBack()
        }
    }
}
