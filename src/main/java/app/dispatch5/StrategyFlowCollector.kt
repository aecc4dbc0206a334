/*
 * Suspends while it collects the navigator's strategy flow, passing each emitted strategy to a
 * StrategyChangeCollector for the container fragment; the calling coroutine decides how long it
 * runs.
 */
package app.dispatch5

import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment

class StrategyFlowCollector(private val fragment: ExternalOnboardingContainerFragment) {

    suspend fun collectStrategyFlow() {
        ExternalOnboarding.navigator.currentStrategyFlow.collect(
            StrategyChangeCollector(
                fragment
            )
        )
    }
}
