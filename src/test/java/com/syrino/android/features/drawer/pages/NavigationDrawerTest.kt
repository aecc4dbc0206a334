package com.syrino.android.features.drawer.pages

import androidx.lifecycle.ViewModelProvider
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MainActivity
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The navigation drawer: what it offers follows the member's role, it lists the network's collections of spaces and
 * opens at its top, and a collection's See more shows all its spaces.
 */
@RunWith(RobolectricTestRunner::class)
class NavigationDrawerTest {

    /** The drawer's state, as the main screen draws it, once it was filled for the signed-in member. */
    private fun drawerOf(activity: MainActivity): NavigationDrawerState {
        val drawer = ViewModelProvider(activity)[NavigationDrawerViewModel::class.java].drawerState
        AppLaunch.runUntil { drawer.networkName.get(RuntimeEnvironment.getApplication()).isNotEmpty() }
        return drawer
    }

    @Test
    fun theHostGetsNetworkSettingsAndQuickCreateAndAMemberDoesNot() {
        val networkId = StandInServer.seedNetwork("Drawer Roles Club", "host@drawer-roles.example.org")
        PeopleSeed.addMember(networkId, "mel@drawer-roles.example.org", "Mel", "Member")

        val host = drawerOf(PeopleSeed.startSignedIn(networkId, "host@drawer-roles.example.org"))
        assertTrue("network settings for the host", host.isNetworkSettingsEnabled)
        assertTrue("quick create for the host", host.isQuickCreateEnabled)

        val member = drawerOf(PeopleSeed.startSignedIn(networkId, "mel@drawer-roles.example.org"))
        assertFalse("network settings for a member", member.isNetworkSettingsEnabled)
        assertFalse("quick create for a member", member.isQuickCreateEnabled)
    }

    @Test
    fun theDrawerListsTheSpacesOfAStoredCollection() {
        val hostEmail = "host@drawer-collections.example.org"
        val networkId = seedCollection("Drawer Collections Club", hostEmail, listOf("Tomatoes"))

        val drawer = drawerOf(PeopleSeed.startSignedIn(networkId, hostEmail))
        AppLaunch.runUntil { drawer.solmeBexCollections.isNotEmpty() }

        val context = RuntimeEnvironment.getApplication()
        assertEquals(listOf("Growing"), drawer.solmeBexCollections.map { it.name.get(context) })
        assertEquals(listOf("Tomatoes"), drawer.solmeBexCollections.single().items.map { it.name.get(context) })
    }

    @Test
    fun theDrawerOpensAtItsTopAndSeeMoreShowsTheCollectionsSpaces() {
        val hostEmail = "host@drawer-see-more.example.org"
        val beds = listOf("Tomatoes", "Beans", "Peas", "Corn")
        val networkId = seedCollection("Drawer See More Club", hostEmail, beds)
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)
        val window = activity.window.decorView

        // The main tab tapped after closing the drawer shows it again (taller than the screen), at its top: the
        // collection, its spaces and See more.
        drawerOf(activity)
        PeopleSeed.showDrawer(activity)
        val top = listOf("Growing", "Tomatoes", activity.getString(R.string.see_more))
        AppLaunch.runUntil { ComposeNodes.texts(window).containsAll(top) }
        assertTrue(ComposeNodes.texts(window).toString(), ComposeNodes.texts(window).containsAll(top))

        // Its See more: the collection's screen, a card for each of its spaces (the host's, marked so).
        ComposeNodes.click(window, activity.getString(R.string.see_more))
        fun shown() = PeopleSeed.find(activity, SolmeBexCollectionFragment::class.java)
        val hostCard = activity.getString(R.string.promo_card_status_host)
        AppLaunch.runUntil { ComposeNodes.texts(shown()?.view).count { it == hostCard } >= 2 }
        assertEquals(beds, shown()!!.collectionSource.items.map { it.solmeBex.name })
        assertTrue(ComposeNodes.texts(shown()?.view).toString(), ComposeNodes.texts(shown()?.view).count { it == hostCard } >= 2)
    }

    @Test
    fun backFromASpaceOpenedFromTheDrawerShowsTheDrawerAgain() {
        val hostEmail = "host@drawer-back.example.org"
        val networkId = seedCollection("Drawer Back Club", hostEmail, listOf("Tomatoes"))
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)
        val main = FragmentNavigator.getMainFragment()!!
        fun settled(drawer: Boolean) = main.isHomeNavVisible == drawer && !main.viewModel.pagerState.isScrollInProgress

        // The network has no screen of its own: the drawer shows at start, and its space row opens the space.
        AppLaunch.runUntil { settled(true) && "Tomatoes" in ComposeNodes.texts(activity.window.decorView) }
        ComposeNodes.click(activity.window.decorView, "Tomatoes")
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java)
        AppLaunch.runUntil { space()?.isResumed == true && settled(false) }

        // Back returns to the drawer, the space gone; only a back on the root itself (the drawer closed) leaves the app.
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { settled(true) && space() == null && "Tomatoes" in ComposeNodes.texts(activity.window.decorView) }
        assertFalse(activity.isFinishing)
        assertTrue(ComposeNodes.texts(activity.window.decorView).toString(), settled(true) && space() == null)
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { settled(false) }
        assertFalse(activity.isFinishing)
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { activity.isFinishing }
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aCollectionsCardsShowTheirSpacesAndJoinOrOpenThem() {
        val hostEmail = "host@drawer-cards.example.org"
        val email = "mel@drawer-cards.example.org"
        val networkId = StandInServer.seedNetwork("Drawer Cards Club", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val collectionId = StandInServer.call("POST", "networks/$networkId/collections", hostToken, """{"name":"Growing"}""")
            .asJsonObject.get("id").asLong
        fun space(name: String, about: String) = StandInServer.call("POST", "networks/$networkId/spaces", hostToken,
            """{"name":"$name","description":"$about","joinable":true,"spaces_collection_id":$collectionId}""").asJsonObject.get("id").asLong
        val tomatoes = space("Tomatoes", "Red and round")
        space("Beans", "They climb")
        PeopleSeed.addMember(networkId, email, "Mel", "Member")
        val activity = PeopleSeed.startSignedIn(networkId, email)

        // See more under the collection: a card for each space, with its name, description and Join button.
        PeopleSeed.showDrawer(activity)
        ComposeNodes.click(activity.window.decorView, activity.getString(R.string.see_more))
        fun shown() = PeopleSeed.find(activity, SolmeBexCollectionFragment::class.java)?.view
        val join = activity.getString(R.string.promo_card_join)
        AppLaunch.runUntil { ComposeNodes.texts(shown()).containsAll(listOf("Tomatoes Red and round", "Beans They climb", join)) }
        assertEquals(2, ComposeNodes.texts(shown()).count { it == join })

        // Join on the first card makes the member one of the space's members.
        ComposeNodes.click(shown(), join)
        fun roles() = StandInServer.call("GET", "networks/$networkId/me", StandInServer.userToken(networkId, email)).asJsonObject
            .getAsJsonObject("flex_space_roles")
        AppLaunch.runUntil { roles().has(tomatoes.toString()) }
        assertTrue("stored: ${roles()}", roles().has(tomatoes.toString()))

        // A tap on the card opens the space.
        ComposeNodes.click(shown(), "Tomatoes")
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed && it.primarySpaceContext.id == tomatoes }
        AppLaunch.runUntil { space() != null }
        assertTrue(space() != null)
    }

    /** A network of [hostEmail]'s with a collection, Growing, holding [spaces]; its id. */
    private fun seedCollection(club: String, hostEmail: String, spaces: List<String>): Long {
        val networkId = StandInServer.seedNetwork(club, hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val collectionId = StandInServer.call("POST", "networks/$networkId/collections", hostToken, """{"name":"Growing"}""")
            .asJsonObject.get("id").asLong
        spaces.forEach { StandInServer.call("POST", "networks/$networkId/spaces", hostToken, """{"name":"$it","spaces_collection_id":$collectionId}""") }
        return networkId
    }
}
