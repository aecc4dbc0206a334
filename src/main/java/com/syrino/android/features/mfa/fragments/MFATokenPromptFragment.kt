/*
 * Hosts the code prompt. createWithToken puts the pending sign-in's token under "user_token", and
 * a factory from MfaTokenPromptFragmentLambda builds the view model. Screen hands the model's
 * scroll, input and loading state to the stateless prompt.
 */
package com.syrino.android.features.mfa.fragments

import androidx.compose.runtime.Composable
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import app.mfa.compose.MfaTokenPromptFragmentLambda
import com.syrino.android.features.mfa.screens.MFATokenPromptScreen
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.ui.fragments.compose.BaseComposeFragment

/**
 * Asks for the authenticator code of a sign-in waiting on its MFA token ("user_token").
 */
class MFATokenPromptFragment : BaseComposeFragment<MFATokenPromptFragmentModel>() {

    companion object {
        @JvmStatic
        fun createWithToken(userToken: String): MFATokenPromptFragment =
            MFATokenPromptFragment().apply { arguments = bundleOf("user_token" to userToken) }
    }

    override val viewModel: MFATokenPromptFragmentModel by viewModels {
        MfaTokenPromptFragmentLambda(this).viewModelFactory()
    }

    override fun isPopupNavigation(): Boolean = true

    @Composable
    override fun Screen(content: (@Composable () -> Unit)?) {
        // Continue is routed through MfaTokenPromptFragmentLambda for this fragment, while
        // sign-out and help call the model directly. The input state lives in the model, so typed
        // text survives recomposition.
        MFATokenPromptScreen(
            viewModel.scrollState,
            viewModel.mfaInputState,
            viewModel.isContinueButtonLoading,
            { MfaTokenPromptFragmentLambda(this).onContinueClicked() },
            viewModel::onSignOutClicked,
            viewModel::onNeedHelpClicked
        )
    }
}
