/*
 * Reacts to each new onboarding strategy by replacing the fragment's screen-collection job with
 * one that collects the strategy's current screen into a ScreenChangeCollector.
 */
package app.dispatch5

import androidx.lifecycle.lifecycleScope

import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class StrategyChangeCollector(private val fragment: ExternalOnboardingContainerFragment) : FlowCollector<BaseExternalStrategy> {

    override suspend fun emit(value: BaseExternalStrategy) {
        val strategy: BaseExternalStrategy = value

        // Cancelling first means that only the newest strategy's screens drive the fragment.
        fragment.strategyJob?.cancel()

        fragment.strategyJob = fragment.lifecycleScope.launch {
            strategy.currentScreen.collect(ScreenChangeCollector(strategy, fragment))
        }
    }
}
