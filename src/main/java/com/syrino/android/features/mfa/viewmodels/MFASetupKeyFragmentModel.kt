package com.syrino.android.features.mfa.viewmodels

import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.dispatch.SwitchCallback
import app.dispatch2.CallbackDispatcher
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFATokenPromptFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The key to add to an authenticator app (the secret, or the app opened on the otpauth URI);
 * once added, the user confirms with a code from the app (the token prompt).
 */
class MFASetupKeyFragmentModel(val payload: MFASetupPayload) : BaseComposeFragmentModel<MFASetupKeyFragmentModel>() {

    class Factory(private val payload: MFASetupPayload) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MFASetupKeyFragmentModel(payload) as T
    }

    var authenticatorAppButtonLoading by mutableStateOf(false)

    /**
     * Opens the authenticator app on the key, then asks for a code from it; an app that cannot be
     * opened is reported (SwitchCallback 15). [onDone] runs once done (CallbackDispatcher 17).
     */
    fun onEnableAuthenticatorAppClicked(scope: CoroutineScope, onDone: () -> Unit) {
        authenticatorAppButtonLoading = true
        scope.launch {
            try {
                App.instance.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(payload.uri)))
                FragmentNavigator.showFragment(MFATokenPromptFragment.createWithToken(payload.mfaToken))
                CallbackDispatcher(onDone, this@MFASetupKeyFragmentModel, 17).accept(true)
            } catch (e: android.content.ActivityNotFoundException) {
                SwitchCallback(this@MFASetupKeyFragmentModel, 15).accept(CommandError.genericError())
            }
        }
    }
}
