package com.syrino.android.features.mfa.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import app.dispatch2.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The network requires two-step sign-in and the user has not set it up: all they can do here is
 * sign out (to set it up when signing in again).
 */
class MFASetupRequiredFragmentModel : BaseComposeFragmentModel<MFASetupRequiredFragmentModel>() {

    var signOutButtonLoading by mutableStateOf(false)

    /** Signs out; [onSignedOut] runs when that succeeded (CallbackDispatcher 18). */
    fun onSignOutClicked(scope: CoroutineScope, onSignedOut: () -> Unit) {
        signOutButtonLoading = true
        scope.launch {
            App.signOut(FragmentNavigator.subscriptionHandler, MNConsumer<Any?> { result ->
                CallbackDispatcher(this@MFASetupRequiredFragmentModel, onSignedOut, 18).accept(result as? Boolean ?: true)
            })
        }
    }
}
