package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Feedback and info: the legal links. */
@RunWith(RobolectricTestRunner::class)
class SettingsInfoTest {

    @Test
    fun theSettingsFeedbackAndInfoRowShowsTheLegalLinks() {
        val networkId = StandInServer.seedNetwork("Personal Settings Club", "host@personal-settings.example.org")
        val activity = PeopleSeed.startSignedIn(networkId, "host@personal-settings.example.org")

        val info = openRow(activity, activity.getString(R.string.st_settings_subtitle_feedback_and_info_title), SettingsInfoFragment::class.java)
        AppLaunch.runUntil { activity.getString(R.string.privacy_policy_label) in ViewTaps.texts(info.view) }
        assertTrue(ViewTaps.texts(info.view).containsAll(listOf(activity.getString(R.string.term_of_service_label), activity.getString(R.string.privacy_policy_label))))
    }
}
