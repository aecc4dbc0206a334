/*
 * Drives a space's About screen through the running app against the shared StandInServer. Each
 * test seeds a network, its host, spaces and members by server calls, then starts a signed-in
 * MainActivity with PeopleSeed and navigates with NavigateToSpace. It then polls
 * AppLaunch.runUntil until the wanted fragment is resumed and its texts appear.
 * memberTapsTheSpaceTitle is the setup shared by the member cases and ends once the title tap is
 * sent. Each test uses its own club name and email domain, which keeps its accounts apart from the
 * other tests'.
 */
package com.syrino.android.features.about.screens

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * About a space (its screen's title): a member sees the whole page; an outsider of a course whose contents may be
 * previewed sees them, and can join. The network's, from the drawer: AboutFromDrawerTest.
 */
@RunWith(RobolectricTestRunner::class)
class AboutTest {

    private val hostEmail = "host@about.example.org"

    @Test
    fun aMemberSeesTheSpacesAboutFromItsTitle() {
        // Afterwards, AboutSolmeBexFragment should open over the space screen.
        val activity = memberTapsTheSpaceTitle("about-space.example.org", "About Space Club", "Tomato Corner", "All about tomatoes.")
        var texts = emptyList<String>()
        // texts is refilled on each poll so the assertion message shows the last read.
        AppLaunch.runUntil {
            texts = ViewTaps.texts(PeopleSeed.find(activity, AboutSolmeBexFragment::class.java) { it.isResumed }?.view)
            activity.getString(R.string.des_break_out_header) in texts
        }
        assertTrue("About shows: $texts", activity.getString(R.string.des_break_out_header) in texts)
    }

    @Test
    fun anOutsiderSeesACoursesContentsAndTheJoinButtonOnItsAbout() {
        val host = "host@about-course.example.org"
        val networkId = StandInServer.seedNetwork("About Course Club", host)
        // The host's token is needed because the course space is created and patched as the host.
        val hostToken = StandInServer.userToken(networkId, host)
        // ContentSeeds parents each lesson to the section posted before it, so both lessons fall
        // under "Getting started". The post ids go unused.
        val (spaceId, _) = ContentSeeds.course(hostToken, networkId, "Bee Keeping", "course_section" to "Getting started",
            "course_lesson" to "Smoke", "course_lesson" to "Queens")
        // Makes the space joinable with content preview on; Nia is added to the network but never
        // joins the space, so she arrives as an outsider.
        StandInServer.call("PATCH", "spaces/$spaceId", hostToken, """{"joinable":true,"enabled_features":{"content_preview":true}}""")
        PeopleSeed.addMember(networkId, "nia@about-course.example.org", "Nia", "New")
        val activity = PeopleSeed.startSignedIn(networkId, "nia@about-course.example.org")

        // Opened as the drawer opens it: an outsider gets its About, with the course's contents to preview.
        sendNavigationCommand(NavigateToSpace(spaceId))
        fun about() = ViewTaps.all(PeopleSeed.find(activity, AboutSolmeBexFragment::class.java) { it.isResumed }?.view)
        // Keeps only visible, laid-out text views, so rows that are not on screen are not counted
        // as shown.
        fun shown() = about().filterIsInstance<TextView>().filter { it.isShown && it.height > 0 }.map { it.text.toString() }
        val join = activity.getString(R.string.join_to_manage)
        // The join text shows up once the outsider's About has loaded.
        AppLaunch.runUntil { join in shown() }
        // Scrolled down as a member reads on: the contents' card.
        val page = about().filterIsInstance<RecyclerView>().first()
        // Scrolls to the last item on every poll because the item count can grow while the
        // contents card loads.
        AppLaunch.runUntil { page.scrollToPosition(page.adapter!!.itemCount - 1); shown().containsAll(listOf("Getting started", "Smoke", "Queens")) }
        assertTrue(shown().toString(), shown().containsAll(listOf("Getting started", "Smoke", "Queens")))
    }

    @Test
    fun aHeroCardReplacedByTwoShowsBoth() {
        val activity = memberTapsTheSpaceTitle("about-hero.example.org", "About Hero Club", "Pepper Patch", "All about peppers.")
        fun about() = PeopleSeed.find(activity, AboutSolmeBexFragment::class.java) { it.isResumed }
        // Builds a hero card whose only content is the given literal text.
        fun text(words: String) = TextComponent(TextModel().apply { text = MNString.fromString(words) })
        val old = text("Seeds soon")
        // Adds the card inside the poll, once the fragment is found. also passes the fragment
        // through, so the loop ends after a single add.
        AppLaunch.runUntil { about()?.also { it.addHeroComponent(old) } != null }
        AppLaunch.runUntil { "Seeds soon" in ViewTaps.texts(about()?.view) }

        // Swaps the one shown card for two; the assertion below also requires the old text to be
        // gone.
        about()!!.replaceHeroComponent(old, text("Seeds are in"), text("Plant in May"))
        var texts = emptyList<String>()
        AppLaunch.runUntil { texts = ViewTaps.texts(about()?.view); texts.containsAll(listOf("Seeds are in", "Plant in May")) }
        assertTrue("About shows: $texts", texts.containsAll(listOf("Seeds are in", "Plant in May")) && "Seeds soon" !in texts)
    }

    /**
     * A member of the space [spaceName] of a new network [club] (its people at [domain]) opens the space and taps its
     * title, which opens its About.
     */
    private fun memberTapsTheSpaceTitle(domain: String, club: String, spaceName: String, description: String): MainActivity {
        // The host and the member share the test's domain, as host@ and member@.
        val networkId = StandInServer.seedNetwork(club, "host@$domain")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, "host@$domain"),
            """{"name":"$spaceName","description":"$description"}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, "member@$domain", "Mel", "Member")
        // Joins the space with the member's own token and no body.
        StandInServer.call("POST", "spaces/$spaceId/membership", StandInServer.userToken(networkId, "member@$domain"))
        val activity = PeopleSeed.startSignedIn(networkId, "member@$domain")
        sendNavigationCommand(NavigateToSpace(spaceId))
        var screen: SolmeBexFragment? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }.also { screen = it } != null }
        // The tap is a click on the text matching the space name within the title bar.
        ViewTaps.click(screen!!.requireView().findViewById(R.id.title_bar), spaceName)
        return activity
    }
}
