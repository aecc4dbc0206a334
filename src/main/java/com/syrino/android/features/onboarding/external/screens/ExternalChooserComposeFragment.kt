package com.syrino.android.features.onboarding.external.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.compose.ChooserScreen
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment
import com.syrino.android.app.navigation.DisableSpaceContext

/**
 * The chooser of multi-tenant onboarding: sign back in to a known network, find a network to join
 * (the launch strategy's next step, the search) or create one.
 */
class ExternalChooserComposeFragment : BaseExternalOnboardingComposeFragment<ExternalChooserComposeFragmentModel>(),
    DisableSpaceContext {

    override val viewModel = ExternalChooserComposeFragmentModel(this)

    @Composable
    override fun Body(contentPadding: PaddingValues) {
        MNTheme {
            ChooserScreen(
                onSignInClick = { ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN) },
                onSearchClick = { viewModel.goForward() },
                onCreateClick = { ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.CREATE_NETWORK) }
            )
        }
    }
}
