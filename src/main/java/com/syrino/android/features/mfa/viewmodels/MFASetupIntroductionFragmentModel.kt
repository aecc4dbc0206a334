/*
 * Holds the setup payload for the intro screen and turns its three buttons into actions: moving on
 * to the key screen, signing out, or opening the help page in a browser.
 */
package com.syrino.android.features.mfa.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.mfa.data.MFASetupPayload
import com.syrino.android.features.mfa.fragments.MFASetupKeyFragment
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel

/**
 * The first screen of setting up two-step sign-in: what it is; continuing shows the key to add to
 * an authenticator app.
 */
class MFASetupIntroductionFragmentModel(val payload: MFASetupPayload) : BaseComposeFragmentModel<MFASetupIntroductionFragmentModel>() {

    /**
     * Ignores modelClass and casts the result, so this factory is only valid for this model's
     * class; it hands on the payload the fragment read.
     */
    class Factory(private val payload: MFASetupPayload) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = MFASetupIntroductionFragmentModel(payload) as T
    }

    fun onContinueClicked() {
        // The same payload is passed on, so the key screen shows this setup's secret and token.
        FragmentNavigator.showFragment(MFASetupKeyFragment.create(payload))
    }

    fun onSignOutClicked() {
        App.signOut(FragmentNavigator.subscriptionHandler)
    }

    fun onNeedHelpClicked() {
        AppUtil.launchBrowser(Network.intermediate(true).companyUrl)
    }
}
