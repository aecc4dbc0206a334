package onboarding

import com.syrino.android.features.onboarding.internal.screens.InternalOnboardingContainerFragment
import com.syrino.android.features.onboarding.internal.strategy.BaseInternalStrategy
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes each screen [strategy] moves to on to the internal onboarding container, which shows it.
 */
class CheckboxSelectionCallback(
    @JvmField val strategy: BaseInternalStrategy,
    @JvmField val fragment: InternalOnboardingContainerFragment
) : FlowCollector<BaseInternalStrategy.ScreenState> {

    override suspend fun emit(value: BaseInternalStrategy.ScreenState) {
        fragment.showScreen(value.screen, value.transition)
    }
}
