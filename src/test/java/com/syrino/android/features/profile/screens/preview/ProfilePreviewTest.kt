package com.syrino.android.features.profile.screens.preview

import android.view.View
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * An answer on a member's profile lists the members who gave it; a tap on one shows them in brief
 * (the profile preview), whose View profile opens their full profile.
 */
@RunWith(RobolectricTestRunner::class)
class ProfilePreviewTest {

    @Test
    fun aMemberSharingAnAnswerIsPreviewed() {
        val activity = startWithAnswers("preview")

        NavigateToProfile(wren).sendNavigationCommand()
        var profile: ProfileFragment? = null
        AppLaunch.runUntil { profile = PeopleSeed.find(activity, ProfileFragment::class.java); "Autumn" in ComposeNodes.texts(profile?.view) }
        previewIvyFrom(activity, profile!!.view)
    }

    companion object {
        private var wren = -1L

        /** The host, Wren and Ivy (at [domain].example.org) each answer "Autumn" to the network's question; the host is signed in. */
        fun startWithAnswers(domain: String): MainActivity {
            val host = "host@$domain.example.org"
            val networkId = StandInServer.seedNetwork("Preview Club", host)
            val token = StandInServer.userToken(networkId, host)
            fun add(path: String, json: String) = StandInServer.call("POST", path, token, json).asJsonObject.get("id").asLong
            val season = add("networks/$networkId/custom_fields", """{"title":"Favourite season","response_type":"dropdown_single_select"}""")
            val autumn = add("custom_fields/$season/segments", """{"title":"Autumn"}""")
            wren = PeopleSeed.addMember(networkId, "wren@$domain.example.org", "Wren", "Okafor")
            PeopleSeed.addMember(networkId, "ivy@$domain.example.org", "Ivy", "Marsh")
            for (name in listOf("host", "wren", "ivy")) {
                StandInServer.call("PATCH", "networks/$networkId/me", StandInServer.userToken(networkId, "$name@$domain.example.org"),
                    """{"short_bio":"$name grows figs","custom_fields":[{"id":$season,"segment_ids":[$autumn]}]}""")
            }
            return PeopleSeed.startSignedIn(networkId, host)
        }

        /** Taps the answer on [profile], then Ivy among those who gave it, then View profile on her preview. */
        fun previewIvyFrom(activity: MainActivity, profile: View?) {
            // Tapped as it shows: the own profile tab reloads the answers when it is shown.
            ComposeNodes.clickWhenShown(profile, "Autumn")
            var list: SpaceMembersListFragment? = null
            AppLaunch.runUntil { list = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) { it.isResumed }; AppLaunch.findText(list?.view, "Ivy Marsh") != null }
            ViewTaps.click(list!!.view, "Ivy Marsh")
            var preview: ProfilePreviewDialog? = null
            AppLaunch.runUntil { preview = PeopleSeed.find(activity, ProfilePreviewDialog::class.java); "View profile" in ComposeNodes.texts(preview?.view) }

            val shown = ComposeNodes.texts(preview!!.view)
            assertTrue(shown.toString(), shown.containsAll(listOf("Ivy Marsh", "ivy grows figs", "View profile")))

            // View profile opens the member's full profile.
            ComposeNodes.click(preview!!.view, "View profile")
            AppLaunch.runUntil { "Ivy Marsh" in ComposeNodes.texts(PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }?.view) }
        }
    }
}
