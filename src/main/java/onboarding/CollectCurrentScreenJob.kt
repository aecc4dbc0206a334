/*
 * Passes each screen from one strategy's currentScreen flow to a CheckboxSelectionCallback bound
 * to that strategy and fragment.
 */
package onboarding

import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy

class CollectCurrentScreenJob(
@JvmField val strategy : BaseInternalStrategy,
@JvmField val fragment : InternalOnboardingContainerFragment
)
{
    suspend fun run()
    {
        // collect suspends, so run returns only when the flow ends or the coroutine is cancelled.
        strategy.currentScreen.collect(
            CheckboxSelectionCallback(strategy, fragment)
        )
    }
}
