package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToPersonalSettings
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The member's own settings, opened by NavigateToPersonalSettings. */
@RunWith(RobolectricTestRunner::class)
class PersonalSettingsTest {

    @Test
    fun personalSettingsCommandOpensTheSettings() {
        val networkId = StandInServer.seedNetwork("Personal Settings Club", "host@personal-settings.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@personal-settings.example.org")

        NavigateToPersonalSettings().sendNavigationCommand()
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsRootFragment::class.java)?.isResumed == true }

        assertTrue(PeopleSeed.find(activity, SettingsRootFragment::class.java)?.isResumed == true)
    }
}
