package com.syrino.android.features.search.screens

import com.syrino.android.StandInServer
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.search.SearchResults
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The search screen over a network finds its posts and members by a term.
 * Waits: no search request was made (also after the adapter mend, first in a fresh JVM: no results). */
@RunWith(RobolectricTestRunner::class)
class SearchTest {

    @Test
    fun searchFindsAPostAndAMemberOfTheNetwork() {
        val networkId = StandInServer.seedNetwork("People Search Club", "host@people-search.example.org")
        PeopleSeed.addMember(networkId, "marigold@people-search.example.org", "Marigold", "Quennell")
        val token = StandInServer.userToken(networkId, "host@people-search.example.org")
        PeopleSeed.call("POST", "spaces/$networkId/posts", token, """{"type":"tip","title":"Marigold seed swap","text":"Bring seeds"}""")
        PeopleSeed.startSignedIn(networkId, "host@people-search.example.org")

        SearchFragment.create(networkId, "marigold").show()
        fun found() = (0 until SearchResults.count).map { SearchResults.getItem(it) }
        PeopleSeed.runUntil { found().size >= 2 }

        val results = found()
        assertTrue("found: ${results.map { it.type }}", results.any { it.isPost && it.post.title == "Marigold seed swap" })
        assertTrue(results.any { it.isMember && it.user.fullName == "Marigold Quennell" })
        assertTrue("the term leaves the host out", results.none { it.isMember && it.user.fullName == "Host Lee" })
    }
}
