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
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The second step of a sign-in with two-step verification: the user types the code of their
 * authenticator app; once the server accepts it, the sign-in waiting on it goes on.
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
     * Checks the typed code; [onDone] runs once the server accepted it (CallbackDispatcher 19, which
     * ends the loading state); a refusal is shown (SwitchCallback 16).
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
                { token -> CallbackDispatcher(onDone, this@MFATokenPromptFragmentModel, 19).accept(token) },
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
