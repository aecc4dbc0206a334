/*
 * Hosts the screen that shows the authenticator key. create stores the setup payload under the
 * same argument key the intro fragment uses, and the view model comes from a factory supplied by
 * MfaSetupKeyFragmentLambda. Screen reads the secret and the loading flag from that model.
 */
package com.syrino.android.features.mfa.fragments

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.mfa.compose.MfaSetupKeyFragmentLambda
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.screens.MFASetupKeyScreen
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Shows the key to add to an authenticator app, from the setup payload argument.
 */
class MFASetupKeyFragment : BaseComposeFragment<MFASetupKeyFragmentModel>() {

    companion object {
        const val SETUP_PAYLOAD_ARGUMENT_KEY = "mfa_setup_payload"

        @JvmStatic
        fun create(payload: MFASetupPayload): MFASetupKeyFragment =
            MFASetupKeyFragment().apply { arguments = bundleOf(SETUP_PAYLOAD_ARGUMENT_KEY to payload) }
    }

    override val viewModel: MFASetupKeyFragmentModel by viewModels {
        MfaSetupKeyFragmentLambda(this).viewModelFactory()
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // The enable button goes through a new MfaSetupKeyFragmentLambda for this fragment rather
        // than calling the model directly. The loading flag is Compose state, so setting it
        // redraws the button as a spinner.
        MFASetupKeyScreen(
            viewModel.payload.secret,
            viewModel.authenticatorAppButtonLoading,
            { MfaSetupKeyFragmentLambda(this).onEnableAuthenticatorAppClicked() }
        )
    }
}
