/*
 * Seeds a space with a single feed tab and makes the member join it. The space is then sold
 * through a monthly bundle, and StandInServer records the member's subscription to its first plan
 * as canceled. Navigating to the space through the app's navigation bus shows SolmeBexFragment,
 * and the popup is expected to come from the feed's answer. If it has not appeared within five
 * seconds, the test shows a single filtered feed for the space itself. It then checks that the
 * popup is resumed, tied to this space, and worded with the space's name.
 */
package com.syrino.android.features.payments.screens

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.screens.ContextualFeedFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.payments.PaymentSeeds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A member whose subscription to a space ended opens the space: the expired-subscription popup shows for it. */
@RunWith(RobolectricTestRunner::class)
class ExpiredSubscriptionPopupTest {

    @Test
    fun aSpaceWhoseSubscriptionEndedShowsTheExpiredPopup() {
        val host = "host@expired.example.org"
        val networkId = StandInServer.seedNetwork("Expired Club", host)
        val member = "ada@expired.example.org"
        val memberId = PeopleSeed.addMember(networkId, member, "Ada", "Lane")
        // The navigation_tabs list gives the space a feed tab with id 7 at position 0.
        val spaceId = ContentSeeds.send(StandInServer.userToken(networkId, host), "POST", "networks/$networkId/spaces", """{"name":"Orchids","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")
            .get("id").asLong
        // The member joins the space through a POST with no body, using their own token.
        ContentSeeds.send(StandInServer.userToken(networkId, member), "POST", "spaces/$spaceId/membership", null)
        // report posts to the bundle's subscriptions with no token, naming the bundle's first plan
        // and the status canceled.
        PaymentSeeds.report(PaymentSeeds.bundle(networkId, host, "Orchid pass", listOf(spaceId), "[${PaymentSeeds.monthly(900)}]"),
            memberId, "canceled")

        val activity = PeopleSeed.startSignedIn(networkId, member)
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        AppLaunch.runUntil { PeopleSeed.find(activity, SolmeBexFragment::class.java)?.isResumed == true }
        // The space screen's feed tab asks for the feed, which answers that the subscription ended;
        // where its pager has not come up here, the feed is shown as the tab would show it (as
        // HomeFeedTest.openHomeFeed does for the home feed).
        AppLaunch.runUntil(5_000) { PeopleSeed.find(activity, ExpiredSubscriptionPopup::class.java) != null }
        if (PeopleSeed.find(activity, ExpiredSubscriptionPopup::class.java) == null) {
            // The cast to OwnableSpace throws if Spaces holds another kind of space, or none,
            // under this id.
            ContextualFeedFragment.createSingleFiltered(Spaces[spaceId] as OwnableSpace).show()
        }
        AppLaunch.runUntil { PeopleSeed.find(activity, ExpiredSubscriptionPopup::class.java)?.isResumed == true }
        val popup = PeopleSeed.find(activity, ExpiredSubscriptionPopup::class.java)
        assertNotNull("the expired-subscription popup shows", popup)
        // The popup must belong to this space, and the space's name fills the message checked
        // next.
        assertEquals(spaceId, popup!!.solmeBex.id)
        assertNotNull(AppLaunch.findText(popup.view, activity.getString(R.string.expired_subscription_popup_message_2, "Orchids")))
    }
}
