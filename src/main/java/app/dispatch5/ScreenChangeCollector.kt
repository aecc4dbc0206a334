package app.dispatch5

import com.syrino.android.features.onboarding.external.screens.ExternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.external.strategy.BaseExternalStrategy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each screen [strategy] moves to on to the onboarding container, which shows it.
 */
class ScreenChangeCollector(
    private val strategy: BaseExternalStrategy,
    private val fragment: ExternalOnboardingContainerFragment
) : FlowCollector<BaseExternalStrategy.ScreenState> {

    override suspend fun emit(value: BaseExternalStrategy.ScreenState) {
        fragment.showScreen(value.screen, value.transition)
    }
}
