/*
 * A Robolectric test that seeds two posts whose text carries hashtags, signs in and starts the
 * app, shows the hashtag fragment for the current network, and waits for its model to fill before
 * checking the order and counts.
 */
package com.syrino.android.features.hashtags.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.feed.screens.FeedSeed
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's hashtags tab lists the hashtags its posts use, most used first. */
@RunWith(RobolectricTestRunner::class)
class HashtabFragmentTest {

    @Test
    fun theHashtagsOfTheSpacesPostsShowMostUsedFirst() {
        val networkId = StandInServer.seedNetwork("Feed Tag Club", "host@feedtag.example.org")
        val token = StandInServer.userToken(networkId, "host@feedtag.example.org")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Frost tonight #frost #roses"}""")
        FeedSeed.post(token, "spaces/$networkId/posts", """{"post_type":"tip","content":"Cover them #roses"}""")
        AppLaunch.signIn(networkId, "host@feedtag.example.org")
        val activity = AppLaunch.start()

        // The fragment is shown first so that the wait below can find it in the activity.
        HashtabFragment.create(Network.current()).show()
        var tab: HashtabFragment? = null
        // A missing tab or model counts as zero items, so the wait keeps polling instead of
        // failing on null.
        FeedSeed.runUntil {
            tab = FeedSeed.find(activity, HashtabFragment::class.java)
            (tab?.hashtagModel()?.highlightedHashtags?.items?.size ?: 0) >= 2
        }

        // "#roses" is in both posts and "#frost" in one, giving roses 2 and frost 1; with the most
        // used first, roses comes before frost, and the stored text has no "#".
        assertEquals(listOf("roses" to 2, "frost" to 1), tab!!.hashtagModel().highlightedHashtags.items.map { it.text to it.postsCount })
    }
}
