package com.syrino.android.features.indicators

import com.google.android.material.tabs.TabLayout
import com.syrino.android.AppLaunch
import com.syrino.android.ViewTaps
import com.syrino.android.contexts.MainActivity
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's feed tab is marked (its label in extra bold) while the space's newest posts are unseen by the member. */
@RunWith(RobolectricTestRunner::class)
class ActivityIndicatorTest {

    @Test
    fun unseenPostsMarkTheFeedTab() {
        val hostEmail = "host@indicators.example.org"
        val networkId = StandInServer.seedNetwork("Indicator Club", hostEmail)
        val token = StandInServer.userToken(networkId, hostEmail)
        fun spaceWithAPost(name: String): Long = ContentSeeds.send(token, "POST", "networks/$networkId/spaces",
            """{"name":"$name","navigation_tabs":[{"id":1,"feature":"feed","display_name":"Posts","position":0},""" +
                """{"id":2,"feature":"member_list","display_name":"People","position":1}]}""").get("id").asLong
            .also { ContentSeeds.post(token, it, """{"type":"text","title":"$name to sow","text":"Now"}""") }
        val beans = spaceWithAPost("Beans")
        val peas = spaceWithAPost("Peas")
        // Peas's newest post was seen elsewhere (another device): the server keeps what was seen.
        val post = StandInServer.call("GET", "spaces/$peas/feed", token).asJsonObject.getAsJsonArray("items")[0].asJsonObject
        StandInServer.call("PUT", "spaces/$peas/feed/seen?feed_ids[]=${post.get("id").asString}", token)
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        assertEquals(FontWeights.ExtraBold, feedTabOf(activity, beans)?.font)
        // The selected tab (People) is underlined below the labels, not by a block over them.
        val tabs = ViewTaps.all(activity.window.decorView).filterIsInstance<TabLayout>().first(ViewTaps::seen)
        val labelBottom = AppLaunch.findText(tabs, "People")!!.let { IntArray(2).also(it::getLocationInWindow)[1] + it.height - IntArray(2).also(tabs::getLocationInWindow)[1] }
        assertTrue("label bottom $labelBottom, tabs ${tabs.height}", labelBottom <= tabs.height - tabs.tabSelectedIndicator.intrinsicHeight)
        assertEquals(FontWeights.Regular, feedTabOf(activity, peas)?.font)
    }

    /** The "Posts" tab label of [spaceId]'s screen, opened on its People tab as the drawer's links open it. */
    private fun feedTabOf(activity: MainActivity, spaceId: Long): CustomTextView? {
        sendNavigationCommand(NavigateToSpace(spaceId, selectedFeature = OwnableSpaceFeature.MEMBER_LIST))
        val label = { PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed && it.primarySpaceContext.id == spaceId }
            ?.view?.let { AppLaunch.findText(it, "Posts") as CustomTextView? } }
        AppLaunch.runUntil { label()?.font == FontWeights.ExtraBold }
        return label()
    }
}
