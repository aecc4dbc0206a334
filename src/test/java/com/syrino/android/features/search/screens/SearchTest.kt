package com.syrino.android.features.search.screens

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.navigation.bottom.MainFragment
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search tab opens the search screen over the network, which finds its posts (one without a title, by its text) and members by a typed term. */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchFindsAPostAndAMemberOfTheNetwork() {
        val networkId = StandInServer.seedNetwork("People Search Club", "host@people-search.example.org")
        FeedSeed.post("", "networks/$networkId/users",
            """{"email":"marigold@people-search.example.org","password":"${StandInServer.PASSWORD}","first_name":"Marigold","last_name":"Quennell"}""")
        val token = StandInServer.userToken(networkId, "host@people-search.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Marigold seed swap","content":"Bring seeds"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Marigolds keep aphids away"}""")
        val search = openSearch(networkId, "host@people-search.example.org")
        ViewTaps.type(search.requireView().findViewById<EditText>(R.id.search_input)!!, "marigold")
        FeedSeed.runUntil { found().size >= 3 && "Marigolds keep aphids away" in ViewTaps.texts(search.requireView()) }

        val results = found()
        assertTrue("found: ${results.map { it.type }}", results.any { it.isPost && it.post.title == "Marigold seed swap" })
        assertTrue(results.any { it.isMember && it.user.fullName == "Marigold Quennell" })
        // A post without a title shows its text in its row.
        assertTrue(ViewTaps.texts(search.requireView()).toString(), "Marigolds keep aphids away" in ViewTaps.texts(search.requireView()))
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
            val asking = (search.viewModel.searchResultsModel.adapter as? LegacyComponentAdapter<*>)?.isFetchingNext == true
            if (asking) ViewTaps.type(input, "runner")
            asking
        }
        FeedSeed.runUntil { !SearchResults.hasNext && "Runner beans" in ViewTaps.texts(search.requireView()) }
        assertEquals(listOf("Runner beans"), found().map { it.post.title })
        assertTrue("Moss walls" !in ViewTaps.texts(search.requireView()))
    }

    private fun found() = (0 until SearchResults.count).map { SearchResults.getItem(it) }

    /** Signs [email] in to the network and taps the search tab (MainFragment's onBottomTabSelected): the screen opens over the current space. */
    private fun openSearch(networkId: Long, email: String): SearchFragment {
        AppLaunch.signIn(networkId, email)
        val activity = AppLaunch.start()
        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment
        FeedSeed.runUntil { Spaces.currentSpace.value.id == networkId }
        main.showMainContent()
        main.lifecycleScope.launch { main.viewModel.switchToTab(main.viewModel.searchTab) }
        var search: SearchFragment? = null
        FeedSeed.runUntil { search = FeedSeed.find(activity, SearchFragment::class.java); search?.isResumed == true }
        return checkNotNull(search) { "screens shown: ${FeedSeed.shown(activity)}" }
    }
}
