package com.syrino.android.features.carousel.screens

import android.view.View
import android.view.ViewGroup
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.navigation.commands.NavigateToDiscovery
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The network's discovery tab shows its galleries: a carousel of its members and one of its posts. */
@RunWith(RobolectricTestRunner::class)
class DiscoveryTest {

    @Test
    fun discoveryShowsTheMembersAndPostsCarousels() {
        val hostEmail = "host@discovery.example.org"
        val networkId = StandInServer.seedNetwork("Discovery Club", hostEmail)
        // Each test sets this same single tab at position 0; the third test finds it by its
        // display_name "Discover", both in the drawer and in the screen's title.
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"navigation_tabs":[{"id":3,"feature":"discovery","display_name":"Discover","position":0}]}""")
        PeopleSeed.addMember(networkId, "mia@discovery.example.org", "Mia", "Moss")
        ContentSeeds.post(StandInServer.userToken(networkId, hostEmail), networkId, """{"type":"tip","title":"Runner beans","text":"Sow them now"}""")
        val activity = PeopleSeed.startSignedIn(networkId, "mia@discovery.example.org")

        sendNavigationCommand(NavigateToDiscovery(networkId))
        // The lambda looks the fragment up again on every call, and only a resumed
        // DiscoveryFragment counts, so it gives null until the tab has opened.
        val screen = { PeopleSeed.find(activity, DiscoveryFragment::class.java) { it.isResumed }?.view }
        // Each carousel under its header: the network's members and its post (its text), as the search found them.
        AppLaunch.runUntil { AppLaunch.findText(screen(), "Sow them now") != null && AppLaunch.findText(screen(), "Mia Moss") != null }
        // Position in the list that ViewTaps.texts returns stands in for position on screen; a
        // header must come before the item it heads.
        val texts = ViewTaps.texts(screen())
        assertTrue(texts.toString(), texts.indexOf("Members") < texts.indexOf("Mia Moss"))
        assertTrue(texts.toString(), texts.indexOf("Posts") < texts.indexOf("Sow them now"))
    }

    @Test
    fun aPostsCroppedPictureShowsBetweenItsAuthorAndItsText() {
        val hostEmail = "host@cropped.example.org"
        val networkId = StandInServer.seedNetwork("Cropped Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"navigation_tabs":[{"id":3,"feature":"discovery","display_name":"Discover","position":0}]}""")
        // A square picture: within the app's cropping range of aspect ratios, so the card crops it.
        ContentSeeds.post(StandInServer.userToken(networkId, hostEmail), networkId,
            """{"type":"tip","title":"Pea shoots","text":"Pinch them out","main_image_url":"https://example.org/peas.png","main_image_aspect_ratio":1.0}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        sendNavigationCommand(NavigateToDiscovery(networkId))
        val screen = { PeopleSeed.find(activity, DiscoveryFragment::class.java) { it.isResumed }?.view }
        // Waiting for isLaidOut, not just for the text, matters because the bounds compared below
        // are only set once layout has run.
        AppLaunch.runUntil { AppLaunch.findText(screen(), "Pinch them out")?.isLaidOut == true }
        // The picture is drawn under the author's avatar and over the text.
        val text = AppLaunch.findText(screen(), "Pinch them out")!!
        // The text's direct parent is taken as the card, so findViewById searches only that card's
        // views for the image and avatar.
        val card = text.parent as ViewGroup
        val image = card.findViewById<View>(R.id.post_main_image_view)!!
        val avatar = card.findViewById<View>(R.id.post_avatar_image_view)!!
        // The message lists the four edges, so a failure shows the actual bounds; image.height > 0
        // keeps a collapsed image, for example one of zero height at avatar.bottom, from passing
        // the order checks.
        assertTrue("${avatar.bottom} ${image.top} ${image.bottom} ${text.top}",
            image.height > 0 && image.top >= avatar.bottom && image.bottom <= text.top)
    }

    @Test
    fun theHostGoesLiveFromTheDiscoveryTitle() {
        val hostEmail = "host@tab-live.example.org"
        val networkId = StandInServer.seedNetwork("Live Tab Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"navigation_tabs":[{"id":3,"feature":"discovery","display_name":"Discover","position":0}]}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        // The drawer's Discover opens the tab, titled so; the live icon of its title starts a new room in the network, as its speaker.
        ComposeNodes.clickWhenShown(activity.window.decorView, "Discover")
        val screen = { PeopleSeed.find(activity, DiscoveryFragment::class.java) { it.isResumed }?.view }
        val title = { screen()?.findViewById<ViewGroup>(R.id.title_right) }
        // Polls until the first child of title_right, the live icon, has been seen, since the
        // title is filled in after the fragment appears.
        AppLaunch.runUntil { title()?.getChildAt(0)?.let(ViewTaps::seen) == true }
        assertTrue(ViewTaps.texts(screen()).toString(), "Discover" in ViewTaps.texts(screen()))
        ViewTaps.click(title()!!.getChildAt(0))
        // Robolectric records the activities that the app starts; nextStartedActivity takes the
        // next one, the one started by the tap above.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(LiveBroadcastActivity::class.java.name, intent.component!!.className)
        // A default of -1 makes a missing parent_space extra fail against the real network id.
        assertEquals(networkId, intent.getLongExtra("parent_space", -1))
        assertEquals(LiveBroadcastRole.SPEAKER, intent.getSerializableExtra("role"))
    }
}
