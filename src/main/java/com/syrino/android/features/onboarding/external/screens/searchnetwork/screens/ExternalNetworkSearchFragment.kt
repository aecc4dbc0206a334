package com.syrino.android.features.onboarding.external.screens.searchnetwork.screens

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.onboarding.external.screens.searchnetwork.viewmodels.ExternalNetworkSearchFragmentModel
import com.syrino.android.ui.fragments.compose.BaseExternalOnboardingComposeFragment

/**
 * The network search of multi-tenant onboarding: the user looks a network up by name and picks
 * it (the model goes on from the chosen network).
 */
class ExternalNetworkSearchFragment : BaseExternalOnboardingComposeFragment<ExternalNetworkSearchFragmentModel>() {

    override val viewModel = ExternalNetworkSearchFragmentModel(this)

    @Composable
    override fun Body(contentPadding: PaddingValues) {
        MNTheme {
            NetworkSearchScreen(viewModel.drilldownSelectionModel, viewModel::onNetworkSelected)
        }
    }
}
