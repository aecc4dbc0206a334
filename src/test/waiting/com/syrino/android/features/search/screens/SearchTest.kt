package com.syrino.android.features.search.screens

import android.widget.EditText
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.search.SearchResults
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The search screen over a network finds its posts and members by a typed term.
 * Waits: with main's bottom-tab mend (3710e9ae) the screen now shows and takes the typed term, but the assertion
 * "found: ..." (SearchTest.kt:51) fails with found: [] in a fresh JVM (23:18 UTC run): no results reach SearchResults.
 * What a local probe (screen placed straight into the activity container, app log on) showed: over
 * Spaces.currentSpace (-1 there, not the network) the screen starts in phase 2, the highlighted hashtags, marked
 * busy (SearchFragmentModel.initPhasedContainerModel); nothing fills or fetches that list (searchactions.
 * CheckboxSelectionCallback phase 2 is a RecyclerComponent with no adapter, so SearchFragmentModel.
 * onHighlightedHashtagFetch, which app.combine.TaggedCallback's last branch calls, never marks it idle), and
 * PhasedContainerComponent.applyPhase keeps phase 2 on screen while busy, so the typed term's phase 1 (the results
 * list, which pages SearchResults) never shows and nothing is fetched. Over the network id the same probe passed:
 * the typed term was searched (GET spaces/1/search?term=marigold), the post and the member found, the host left out.
 */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchFindsAPostAndAMemberOfTheNetwork() {
        val networkId = StandInServer.seedNetwork("People Search Club", "host@people-search.example.org")
        FeedSeed.post("", "networks/$networkId/users",
            """{"email":"marigold@people-search.example.org","password":"${StandInServer.PASSWORD}","first_name":"Marigold","last_name":"Quennell"}""")
        val token = StandInServer.userToken(networkId, "host@people-search.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","title":"Marigold seed swap","content":"Bring seeds"}""")
        AppLaunch.signIn(networkId, "host@people-search.example.org")
        val activity = AppLaunch.start()

        // What the search tab does (SearchTab): the screen opens over the current space.
        SearchFragment.create(Spaces.currentSpace.value.id).show()
        var search: SearchFragment? = null
        FeedSeed.runUntil { search = FeedSeed.find(activity, SearchFragment::class.java); search?.isResumed == true }
        checkNotNull(search) { "screens shown: ${FeedSeed.shown(activity)}" }
        search!!.requireView().findViewById<EditText>(R.id.search_input)!!.setText("marigold")
        fun found() = (0 until SearchResults.count).map { SearchResults.getItem(it) }
        FeedSeed.runUntil { found().size >= 2 }

        val results = found()
        assertTrue("found: ${results.map { it.type }}", results.any { it.isPost && it.post.title == "Marigold seed swap" })
        assertTrue(results.any { it.isMember && it.user.fullName == "Marigold Quennell" })
        assertTrue("the term leaves the host out", results.none { it.isMember && it.user.fullName == "Host Lee" })
    }
}
