/*
 * Gives the MFA setup key fragment its view model factory and its enable-authenticator click
 * handler, both taken from the fragment passed in.
 */
package app.mfa.compose

import androidx.lifecycle.lifecycleScope
import com.syrino.android.extensions.empty
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel

internal class MfaSetupKeyFragmentLambda(private val fragment: MFASetupKeyFragment) {
    /**
     * When the setup-payload argument is absent, it falls back to a payload of three empty
     * strings.
     */
    fun viewModelFactory() = MFASetupKeyFragmentModel.Factory(
        fragment.getArgumentSafe(
            MFASetupKeyFragment.SETUP_PAYLOAD_ARGUMENT_KEY,
            MFASetupPayload(String.empty(), String.empty(), String.empty())
        )
    )

    fun onEnableAuthenticatorAppClicked() =
        fragment.viewModel.onEnableAuthenticatorAppClicked(fragment.lifecycleScope) {}
}
