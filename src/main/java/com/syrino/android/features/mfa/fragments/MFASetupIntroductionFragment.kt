/*
 * Hosts the first two-step sign-in setup screen as a Compose fragment. create puts the setup
 * payload into the arguments, and the viewModels factory reads it back into the view model. Screen
 * then wires that model's continue, sign-out and help handlers into the stateless intro screen.
 */
package com.syrino.android.features.mfa.fragments

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupIntroductionFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * The start of setting up two-step sign-in, for the setup payload argument.
 */
class MFASetupIntroductionFragment : BaseComposeFragment<MFASetupIntroductionFragmentModel>() {

    companion object {
        const val SETUP_PAYLOAD_ARGUMENT_KEY = "mfa_setup_payload"

        @JvmStatic
        fun create(payload: MFASetupPayload): MFASetupIntroductionFragment =
            MFASetupIntroductionFragment().apply { arguments = bundleOf(SETUP_PAYLOAD_ARGUMENT_KEY to payload) }
    }

    /**
     * The factory runs only while the fragment's view model store holds no model yet, so the
     * payload is read once and the model outlives configuration changes.
     */
    override val viewModel: MFASetupIntroductionFragmentModel by viewModels {
        MFASetupIntroductionFragmentModel.Factory(
            getArgumentSafe(SETUP_PAYLOAD_ARGUMENT_KEY, MFASetupPayload("", "", ""))
        )
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        MFASetupIntroductionScreen(viewModel::onContinueClicked, viewModel::onSignOutClicked, viewModel::onNeedHelpClicked)
    }
}
