package com.syrino.android.features.mfa.viewmodels

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dispatch.SwitchCallback
import app.dispatch2.CallbackDispatcher
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The second step of a sign-in with two-step verification: the user types the code of their
 * authenticator app; a code the server accepts completes the sign-in into the network.
 */
class MFATokenPromptFragmentModel(val userToken: String) : BaseComposeFragmentModel<MFATokenPromptFragmentModel>() {

    class Factory(private val userToken: String) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MFATokenPromptFragmentModel(userToken) as T
    }

    val scrollState = ScrollState(0)

    val mfaInputState = TextFieldState()

    var isContinueButtonLoading by mutableStateOf(false)

    /**
     * Checks the typed code; [onDone] runs when the check is over (SwitchCallback 16 shows a
     * refusal, CallbackDispatcher 19 ends the loading state).
     */
    fun onContinueClicked(scope: CoroutineScope, onDone: () -> Unit) {
        val code = mfaInputState.text.toString().trim()
        if (code.isEmpty() || isContinueButtonLoading) return
        isContinueButtonLoading = true
        val network = Network.intermediate(true)
        scope.launch {
            NetworkPresenter.verifyMfaCode(
                null,
                network.id,
                userToken,
                code,
                { token ->
                    AppSession.completeMfaSignIn(FragmentNavigator.subscriptionHandler, network.id, token.tokenString) { result ->
                        CallbackDispatcher(onDone, this@MFATokenPromptFragmentModel, 19).accept(result)
                        if (result.isSuccess) App.launchAppCore(true)
                    }
                },
                { error -> SwitchCallback(this@MFATokenPromptFragmentModel, 16).accept(error) }
            )
        }
    }

    fun onSignOutClicked() {
        App.signOut(FragmentNavigator.subscriptionHandler)
    }

    /** Help with two-step sign-in: the network's support page. */
    fun onNeedHelpClicked() {
        com.syrino.android.app.managers.AppUtil.launchBrowser(Network.intermediate(true).companyUrl)
    }
}
