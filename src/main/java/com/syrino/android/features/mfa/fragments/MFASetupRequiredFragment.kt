/*
 * Shows the screen for a network that requires two-step sign-in the user has not set up; its one
 * action signs out and then relaunches the app.
 */
package com.syrino.android.features.mfa.fragments

import androidx.compose.runtime.Composable
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.managers.App
import com.syrino.android.features.mfa.screens.MFASetupRequiredScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Tells the user the network requires two-step sign-in; signing out starts the app again.
 */
class MFASetupRequiredFragment : BaseComposeFragment<MFASetupRequiredFragmentModel>() {

    /**
     * Built with the fragment rather than through viewModels, so a recreated fragment starts with
     * a new model whose button is not loading.
     */
    override val viewModel = MFASetupRequiredFragmentModel()

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MFASetupRequiredScreen(viewModel.signOutButtonLoading) {
            viewModel.onSignOutClicked(lifecycleScope) { App.launch() }
        }
    }
}
