package com.syrino.android.features.settings.fragments

/**
 * The two-factor authentication view opened from the account settings: the MFA settings screen.
 */
internal object View2faPopup {

    @JvmStatic
    fun create(): MFASettingsFragment = MFASettingsFragment()
}
