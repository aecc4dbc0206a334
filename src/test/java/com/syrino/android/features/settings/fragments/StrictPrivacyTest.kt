package com.syrino.android.features.settings.fragments

import android.text.Spanned
import android.text.style.URLSpan
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.me
import com.syrino.android.features.settings.fragments.PersonalSettingsTest.Companion.openSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Where the app asks for strict privacy, a member who hasn't accepted the policies gets the consent
 * popup at the start, its terms linking the policies the host set; agreeing records the consent, and the member
 * still reaches their settings from the network's About.
 */
@RunWith(RobolectricTestRunner::class)
class StrictPrivacyTest {

    @Test
    fun theMemberAgreesToThePoliciesTheHostLinked() {
        val hostEmail = "host@strict.example.org"
        val email = "sam@strict.example.org"
        val networkId = StandInServer.seedNetwork("Strict Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"use_strict_privacy":true,
            "terms_of_use_link":"http://127.0.0.1:9/terms","privacy_policy_link":"http://127.0.0.1:9/privacy"}""")
        PeopleSeed.addMember(networkId, email, "Sam", "Strict")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        var popup: StrictPrivacyPopup? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, StrictPrivacyPopup::class.java) { it.view != null }.also { popup = it } != null }
        val termsView = ViewTaps.all(popup!!.view).filterIsInstance<TextView>().first { it.text.startsWith("By continuing") }
        val links = (termsView.text as Spanned).getSpans(0, termsView.text.length, URLSpan::class.java).map { it.url }
        assertTrue(links.toString(), "http://127.0.0.1:9/terms" in links && "http://127.0.0.1:9/privacy" in links)
        val terms = termsView.text.toString()

        ViewTaps.click(popup!!.view, terms)
        ViewTaps.click(popup!!.view, activity.getString(R.string.strict_privacy_agree_button))
        AppLaunch.runUntil { me(networkId, email).get("privacy_for_members_accepted")?.asBoolean == true }
        assertEquals(true, me(networkId, email).get("privacy_for_members_accepted")?.asBoolean)
        AppLaunch.runUntil { PeopleSeed.find(activity, StrictPrivacyPopup::class.java) == null }
        // Still a member of the network: its About offers Manage, which opens the member's settings.
        openSettings(activity)
        AppLaunch.runUntil { PeopleSeed.find(activity, SettingsRootFragment::class.java) { it.isResumed } != null }
    }
}
