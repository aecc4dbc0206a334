/*
 * Reacts to each new onboarding strategy by replacing the fragment's single screen-collection job.
 * Only the latest strategy's screens are collected.
 */
package onboarding

import androidx.lifecycle.lifecycleScope
import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StrategyEmitter(
@JvmField val fragment : InternalOnboardingContainerFragment
) : FlowCollector<BaseInternalStrategy> {
    override suspend fun emit(value: BaseInternalStrategy)
    {
        // Stop observing the previous strategy's screens before following the new one
        fragment.job?.cancel()
        // The job lives in the view lifecycle scope, so it ends when the fragment's view is
        // destroyed. It is stored so the next emission can cancel it.
        fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launch {
            CollectCurrentScreenJob(value, fragment).run()
        }
    }
}
