/*
 * Follows the navigator's current strategy flow, handing every emitted strategy to a
 * StrategyEmitter for the container fragment.
 */
package onboarding

import com.syrino.android.features.onboarding.internal.InternalOnboarding
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment

class ObserveStrategyFlowJob(
@JvmField val fragment : InternalOnboardingContainerFragment
)
{
    suspend fun run()
    {
        InternalOnboarding.navigator
            .currentStrategyFlow.collect(StrategyEmitter(fragment))
    }
}
