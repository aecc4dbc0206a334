/*
 * Sets the network's terms and privacy links on StandInServer, signs in as the host and opens
 * Settings > Feedback and info. It checks that both legal labels are listed. It then taps the
 * terms label and compares the page shownPage reports with the configured terms link.
 */
package com.syrino.android.features.settings.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openRow
import com.syrino.android.features.webui.shownPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Settings > Feedback and info: the legal links, each opening the page the network's configuration names. */
@RunWith(RobolectricTestRunner::class)
class SettingsInfoTest {

    @Test
    fun theSettingsFeedbackAndInfoRowShowsTheLegalLinks() {
        val networkId = StandInServer.seedNetwork("Personal Settings Club", "host@personal-settings.example.org")
        StandInServer.setNetworkSettings(networkId, "host@personal-settings.example.org",
            """{"terms_of_use_link":"http://127.0.0.1:9/garden/terms","privacy_policy_link":"http://127.0.0.1:9/garden/privacy"}""")
        val activity = PeopleSeed.startSignedIn(networkId, "host@personal-settings.example.org")

        val info = openRow(activity, activity.getString(R.string.st_settings_subtitle_feedback_and_info_title), SettingsInfoFragment::class.java)
        // Waits only on the privacy label; the next line checks that both labels are present.
        AppLaunch.runUntil { activity.getString(R.string.privacy_policy_label) in ViewTaps.texts(info.view) }
        assertTrue(ViewTaps.texts(info.view).containsAll(listOf(activity.getString(R.string.term_of_service_label), activity.getString(R.string.privacy_policy_label))))

        ViewTaps.click(info.view, activity.getString(R.string.term_of_service_label))
        // The expected address is the one set for the network above, so a page fixed in the app
        // would not pass.
        assertEquals("http://127.0.0.1:9/garden/terms", shownPage(activity, null))
    }
}
