package com.syrino.android.features.settings.fragments

import com.syrino.android.features.webui.WebUiNavigator
import timber.log.Timber

/**
 * Screens the settings pages open outside the settings flow.
 */
object Navigator {

    /** The network's member management page, where the members of the user's bundles are listed. */
    @JvmStatic
    fun openViewTeammates(fragment: BaseSettingsFragment<*>) {
        Timber.d("View Teammates Clicked")
        WebUiNavigator.inNetwork().memberSettings().show()
    }
}
