/*
 * Drives the search screen end to end against the test server: each test seeds a network over
 * HTTP, signs a member in, reaches the search screen and then waits with runUntil until the shown
 * rows and the SearchResults list agree with what it asserts. openSearch is the usual way in
 * (sign-in, start, then the bottom bar's search tab), while the hashtag test comes in through a
 * space's Tags tab instead. found() reads the results as SearchResults holds them, and
 * pickFromMenu with windows() reach rows of a popup menu, which lives in a window of its own
 * rather than under the activity's view.
 */
package com.syrino.android.features.search.screens

import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.bottom.MainFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.hashtags.fragments.HashtabFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The search tab opens the search screen over the network, which finds its posts (one without a title, by its text) and
 * members by a typed term, and orders them as its sort badge picks; a hashtag of a space's Tags tab finds the space's posts
 * that carry it.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchFindsAPostAndAMemberOfTheNetwork() {
        val networkId = StandInServer.seedNetwork("People Search Club", "host@people-search.example.org")
        // A second member is registered whose first name holds the search term, so that the term
        // matches a member as well as the two posts.
        FeedSeed.post("", "networks/$networkId/users",
            """{"email":"marigold@people-search.example.org","password":"${StandInServer.PASSWORD}","first_name":"Marigold","last_name":"Quennell"}""")
        val token = StandInServer.userToken(networkId, "host@people-search.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Marigold seed swap","content":"Bring seeds"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Marigolds keep aphids away"}""")
        val search = openSearch(networkId, "host@people-search.example.org")
        ViewTaps.type(search.requireView().findViewById<EditText>(R.id.search_input)!!, "marigold")
        // Three is the least the term can give here (two posts and one member); the untitled
        // post's text is waited for as well, since its row may bind after the count is reached.
        FeedSeed.runUntil { found().size >= 3 && "Marigolds keep aphids away" in ViewTaps.texts(search.requireView()) }

        val results = found()
        assertTrue("found: ${results.map { it.type }}", results.any { it.isPost && it.post.title == "Marigold seed swap" })
        assertTrue(results.any { it.isMember && it.user.fullName == "Marigold Quennell" })
        // A post without a title shows its text in its row.
        assertTrue(ViewTaps.texts(search.requireView()).toString(), "Marigolds keep aphids away" in ViewTaps.texts(search.requireView()))
        // The host's name does not contain the term, so a member row for the host would mean
        // members are listed without matching.
        assertTrue("the term leaves the host out", results.none { it.isMember && it.user.fullName == "Host Lee" })
    }

    @Test
    fun eachNewTermShowsItsOwnResults() {
        val networkId = StandInServer.seedNetwork("Garden Search Club", "host@garden-search.example.org")
        val token = StandInServer.userToken(networkId, "host@garden-search.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Moss walls","content":"Grow moss"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Runner beans","content":"Climbing runners"}""")
        val search = openSearch(networkId, "host@garden-search.example.org")
        val input = search.requireView().findViewById<EditText>(R.id.search_input)!!

        ViewTaps.type(input, "moss")
        // The next term is typed while the list's request for the first term is on its way.
        FeedSeed.runUntil {
            // isFetchingNext is true only while the adapter's page request is on its way, so the
            // second term is typed exactly then, and the loop ends on that same pass.
            val asking = (search.viewModel.searchResultsModel.adapter as? LegacyComponentAdapter<*>)?.isFetchingNext == true
            if (asking) ViewTaps.type(input, "runner")
            asking
        }
        // hasNext false means no further page is expected, so the list has settled; the assertions
        // below then show that the answer for the first term did not replace or join the second
        // term's results.
        FeedSeed.runUntil { !SearchResults.hasNext && "Runner beans" in ViewTaps.texts(search.requireView()) }
        assertEquals(listOf("Runner beans"), found().map { it.post.title })
        assertTrue("Moss walls" !in ViewTaps.texts(search.requireView()))
    }

    @Test
    fun theSortBadgeReordersTheResults() {
        val hostEmail = "host@sort-search.example.org"
        val networkId = StandInServer.seedNetwork("Seedling Sort Club", hostEmail)
        // Switches on the network's search_sort_by_date_created feature before the app starts, so
        // the settings are in place when the search screen reads them.
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"search_sort_by_date_created":true}}""")
        val token = StandInServer.userToken(networkId, hostEmail)
        // The cages' post is posted last, but written first.
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Tomato seedlings","content":"Pot them on","created_at":"2025-04-10T09:00:00Z"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Tomato cages","content":"Set them early","created_at":"2025-03-01T09:00:00Z"}""")
        val search = openSearch(networkId, hostEmail)
        ViewTaps.type(search.requireView().findViewById<EditText>(R.id.search_input)!!, "tomato")
        fun order() = ViewTaps.texts(search.requireView()).filter { it.startsWith("Tomato ") }
        fun sortBadge() = search.view?.findViewById<View>(R.id.search_sort_badge)
        // Both rows starting with "Tomato " must show and the badge must be seen before it is
        // tapped, since the badge is asserted to show only once the term has results.
        FeedSeed.runUntil { order().size == 2 && sortBadge()?.let(ViewTaps::seen) == true }
        assertTrue("the sort badge shows once the term has results", sortBadge()?.let(ViewTaps::seen) == true)

        // Newest first, then oldest first, from the badge's menu: the list follows each.
        listOf(R.string.recentlyUpload to listOf("Tomato seedlings", "Tomato cages"), R.string.earliestUpload to listOf("Tomato cages", "Tomato seedlings"))
            .forEach { (sort, expected) ->
                ViewTaps.tap(sortBadge()!!)
                // The menu rows are matched by the shown string of each sort's resource, so the
                // menu must be open (tapped just above) before this runs.
                pickFromMenu(search.getString(sort))
                // Each sort starts a new search; waiting for hasNext to be false as well keeps a
                // later page from changing the order after it is asserted.
                FeedSeed.runUntil { order() == expected && !SearchResults.hasNext }
                assertEquals(expected, order())
            }
    }

    @Test
    fun aHashtagOfASpacesTagsTabFindsTheSpacesPostsWithIt() {
        val hostEmail = "host@wreck-tags.example.org"
        val networkId = StandInServer.seedNetwork("Wreck Divers Club", hostEmail)
        // Switches on the network's hashtab_mobile feature, which the space's hashtab tab below
        // goes with.
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"hashtab_mobile":true}}""")
        val token = StandInServer.userToken(networkId, hostEmail)
        // The collection is made first because the space is created inside it by its id.
        val collectionId = ContentSeeds.send(token, "POST", "networks/$networkId/collections", """{"name":"Dives"}""").get("id").asLong
        // Two tabs are given: the feed at position 0 and the hashtab at position 1, shown as
        // "Tags", which is the text the test later finds and taps.
        val spaceId = ContentSeeds.send(token, "POST", "networks/$networkId/spaces", """{"name":"Wrecks","spaces_collection_id":$collectionId,
            "navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0},{"id":8,"feature":"hashtab","display_name":"Tags","position":1}]}""")
            .get("id").asLong
        // Only the first post carries #wreck; the second one is the post the tag's search must
        // leave out.
        ContentSeeds.post(token, spaceId, """{"post_type":"tip","content":"Dived the old ferry #wreck"}""")
        ContentSeeds.post(token, spaceId, """{"post_type":"tip","content":"Reef fish count at noon"}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        // The space from the drawer, its Tags tab, then the tag.
        PeopleSeed.showDrawer(activity)
        ComposeNodes.clickWhenShown(activity.window.decorView, "Wrecks")
        // The space's fragment is told apart by its primary space id and by being resumed, as
        // other instances of the fragment may still be held.
        fun space() = PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed && it.primarySpaceContext.id == spaceId }
        // The tab takes the tap (the bar around the tabs listens for clicks too).
        fun tagsTab() = generateSequence(AppLaunch.findText(space()?.view, "Tags")) { it.parent as? View }.firstOrNull { it.isClickable }
        AppLaunch.runUntil { tagsTab()?.let(ViewTaps::seen) == true }
        ViewTaps.tap(tagsTab()!!)
        fun tags() = PeopleSeed.find(activity, HashtabFragment::class.java)?.view
        // The tag is tapped only once its text is seen on screen, as the tags list loads after the
        // tab opens.
        AppLaunch.runUntil { AppLaunch.findText(tags(), "wreck")?.let(ViewTaps::seen) == true }
        ViewTaps.click(tags(), "wreck")

        fun search() = PeopleSeed.find(activity, SearchFragment::class.java) { it.isResumed }
        // The search screen is found by being resumed, and the wait also needs hasNext false and
        // the tagged post shown, so the results are complete before they are checked.
        FeedSeed.runUntil { search() != null && !SearchResults.hasNext && "Dived the old ferry #wreck" in ViewTaps.texts(search()!!.view) }
        val shown = ViewTaps.texts(search()!!.view)
        // The tapped tag fills the search box with its hash sign in front: "wreck" becomes
        // "#wreck".
        assertEquals("#wreck", search()!!.requireView().findViewById<EditText>(R.id.search_input)!!.text.toString())
        assertTrue(shown.toString(), "Dived the old ferry #wreck" in shown)
        assertTrue(shown.toString(), "Reef fish count at noon" !in shown)
        // SearchResults holds exactly one post, whose text is the tagged one.
        assertEquals(listOf("Dived the old ferry #wreck"), found().map { it.post.text })
    }

    /** Taps the row showing [title] in the popup menu over the screen, as a member taps it. */
    private fun pickFromMenu(title: String) {
        // The row is set from inside the wait's lambda, so it is declared outside it.
        var row: View? = null
        // Every window's views are scanned, because the popup menu sits in a window apart from the
        // activity's; only a seen TextView with exactly the given text counts.
        AppLaunch.runUntil { row = windows().flatMap(ViewTaps::all).filterIsInstance<TextView>().firstOrNull { it.text.toString() == title && ViewTaps.seen(it) }; row != null }
        // If no row was found, checkNotNull fails with the missing title; otherwise the nearest
        // ListView above the row is the menu's list.
        val list = generateSequence(checkNotNull(row) { "no menu shows \"$title\"" }) { it.parent as? View }.filterIsInstance<ListView>().first()
        // The item is the row's ancestor that is a direct child of the list, which is the view the
        // list counts positions for.
        val item = generateSequence(row!!) { it.parent as? View }.first { it.parent === list }
        val position = list.getPositionForView(item)
        // performItemClick hands the item, its position and its id to the list's item click
        // listener, the same call path a member's tap on the row takes.
        list.performItemClick(item, position, list.getItemIdAtPosition(position))
    }

    /** The root views of the windows shown (the activity's, a popup's). */
    @Suppress("UNCHECKED_CAST")
    private fun windows(): List<View> {
        // WindowManagerGlobal is reached by reflection as a process-wide instance got through its
        // static getInstance.
        val global = Class.forName("android.view.WindowManagerGlobal")
        val instance = global.getMethod("getInstance").invoke(null)
        // mViews is a private field of the framework class that holds each window's root view;
        // toList copies it, so windows added or removed later do not change the returned list.
        return (global.getDeclaredField("mViews").apply { isAccessible = true }.get(instance) as List<View>).toList()
    }

    /**
     * Reads the results by index from 0 to SearchResults.count - 1; with a count of 0 the list is
     * empty.
     */
    private fun found() = (0 until SearchResults.count).map { SearchResults.getItem(it) }

    /** Signs [email] in to the network and taps the search tab (MainFragment's onBottomTabSelected): the screen opens over the current space. */
    private fun openSearch(networkId: Long, email: String): SearchFragment {
        // The member is signed in before the app starts, so the app opens as that member.
        AppLaunch.signIn(networkId, email)
        val activity = AppLaunch.start()
        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment
        // The network's id is also the id of its top-level space, so this waits until the app has
        // switched into the network.
        FeedSeed.runUntil { Spaces.currentSpace.value.id == networkId }
        main.showMainContent()
        // switchToTab runs in the fragment's lifecycle scope, so it is launched there rather than
        // called directly.
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.searchTab) }
        var search: SearchFragment? = null
        FeedSeed.runUntil { search = FeedSeed.find(activity, SearchFragment::class.java); search?.isResumed == true }
        // If the search screen never resumes, the failure lists the screens that did show.
        return checkNotNull(search) { "screens shown: ${FeedSeed.shown(activity)}" }
    }
}
