package com.syrino.android.features.settings.fragments

import android.content.Context
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.profile.screens.SSOProfileDialog
import timber.log.Timber

/**
 * Account actions of the settings screens that open a popup instead of a settings page.
 */
object Actions {

    /**
     * On single sign-on networks the password belongs to the provider: shows the provider's page
     * in the SSO editor popup (as the SSO email update does with its own mode), where it is changed.
     */
    @JvmStatic
    fun showChangePasswordPopup(context: Context, fragment: BaseSettingsFragment<*>) {
        Timber.d("[SSO] Change Password Clicked")
        FragmentNavigator.showDialog(SSOProfileDialog.create(true))
    }
}
