package com.syrino.android.features.gamification.screens

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.members.screens.SpaceMembersListFragment
import com.syrino.android.features.profile.screens.ProfileEditSteps
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import com.syrino.android.ui.dialogs.FullScreenContainerDialog
import com.syrino.android.ui.dialogs.compose.SmallDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A gift sent from a member's profile preview costs the sender its points and reads back in both members' gifts:
 * the recipient's received, and the sender's Sent tab of the gifts screen (naming the recipient), reached from the
 * game center on the profile tab, which shows the sender's points and the network's gifts.
 */
@RunWith(RobolectricTestRunner::class)
class GiftsTest {

    @Test
    fun aGiftSentFromAPreviewShowsInBothMembersGifts() {
        val hostEmail = "host@gifts.example.org"
        val networkId = StandInServer.seedNetwork("Gift Club", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"gamification_points":true}}""")
        // Five gifts: the gift popup runs past the screen's end, and its Send is reached by a swipe.
        for ((name, points) in listOf("Sunflower" to 10, "Brass Windlass" to 5, "Painted Water Can" to 20, "Lock Key" to 5, "Seed Packet" to 5)) {
            StandInServer.call("POST", "networks/$networkId/gift_definitions", hostToken, """{"name":"$name","emoji":"S","points":$points}""")
        }
        // Ada and Ben give the same answer, through which Ada finds Ben.
        val season = StandInServer.call("POST", "networks/$networkId/custom_fields", hostToken,
            """{"title":"Favourite season","response_type":"dropdown_single_select"}""").asJsonObject.get("id").asLong
        val autumn = StandInServer.call("POST", "custom_fields/$season/segments", hostToken, """{"title":"Autumn"}""").asJsonObject.get("id").asLong
        PeopleSeed.addMember(networkId, "ada@gifts.example.org", "Ada", "Ash")
        val benId = PeopleSeed.addMember(networkId, "ben@gifts.example.org", "Ben", "Birch")
        for (name in listOf("ada", "ben")) {
            StandInServer.call("PATCH", "networks/$networkId/me", StandInServer.userToken(networkId, "$name@gifts.example.org"),
                """{"custom_fields":[{"id":$season,"segment_ids":[$autumn]}]}""")
        }
        val adaToken = StandInServer.userToken(networkId, "ada@gifts.example.org")
        ContentSeeds.post(adaToken, networkId, """{"type":"text","title":"Hello","text":"New here"}""")   // 10 points
        val activity = PeopleSeed.startSignedIn(networkId, "ada@gifts.example.org")

        // Ada's answer on her profile tab lists Ben; his preview's gift button opens the gift popup.
        val profile = ProfileEditSteps.profileTab(activity, "Ada Ash")
        // Her game center shows her points and the network's gifts.
        var center = listOf<String>()
        AppLaunch.runUntil { center = ComposeNodes.texts(profile.view); "You have 10 points" in center && center.any { "Sunflower" in it } }
        assertTrue(center.toString(), "You have 10 points" in center && center.any { "Sunflower" in it })
        ComposeNodes.clickWhenShown(profile.view, "Autumn")
        var list: SpaceMembersListFragment? = null
        AppLaunch.runUntil { list = PeopleSeed.find(activity, SpaceMembersListFragment::class.java) { it.isResumed }; AppLaunch.findText(list?.view, "Ben Birch") != null }
        ViewTaps.click(list!!.view, "Ben Birch")
        var preview: ProfilePreviewDialog? = null
        AppLaunch.runUntil { preview = PeopleSeed.find(activity, ProfilePreviewDialog::class.java); ComposeNodes.texts(preview?.view).any { "Send a gift to Ben" in it } }
        ComposeNodes.click(preview!!.view, "Send a gift to Ben")
        var popup: SendGiftDialog? = null
        AppLaunch.runUntil { popup = PeopleSeed.find(activity, SendGiftDialog::class.java); "Sunflower" in ComposeNodes.texts(popup?.view).joinToString() }
        ComposeNodes.click(popup!!.view, "Sunflower")
        ComposeNodes.type(popup!!.view, "Gift Message", "For the seeds")
        AppLaunch.runUntil { popup!!.viewModel.canSend }
        ComposeNodes.click(popup!!.view, activity.getString(R.string.send))
        val received = { StandInServer.call("GET", "members/$benId/gift_transactions?received=true", adaToken).asJsonObject.getAsJsonArray("items") }
        AppLaunch.runUntil { received().size() == 1 }
        assertEquals("For the seeds", received()[0].asJsonObject.get("message").asString)
        assertEquals(0, StandInServer.call("GET", "networks/$networkId/gamification/summary", adaToken).asJsonObject.get("points").asInt)

        // The popup gives way to what Ben got; dismissed, and back to her profile tab, whose game center opens her
        // gifts: the Sent tab.
        var sent: SmallDialog? = null
        AppLaunch.runUntil { sent = PeopleSeed.find(activity, SmallDialog::class.java); ComposeNodes.texts(sent?.view).any { "Ben Birch" in it } }
        ComposeNodes.click(sent!!.view, activity.getString(R.string.dismiss))
        AppLaunch.runUntil { PeopleSeed.find(activity, SmallDialog::class.java) == null }
        // Back on the members list's window.
        PeopleSeed.find(activity, FullScreenContainerDialog::class.java)!!.dialog!!.onBackPressed()
        AppLaunch.runUntil { PeopleSeed.find(activity, FullScreenContainerDialog::class.java) == null && "Your gifts" in ComposeNodes.texts(profile.view) }
        ComposeNodes.click(profile.view, "Your gifts")
        var gifts: GiftTransactionsFragment? = null
        AppLaunch.runUntil { gifts = PeopleSeed.find(activity, GiftTransactionsFragment::class.java) { it.isResumed }; gifts != null }
        ComposeNodes.click(gifts!!.view, activity.getString(R.string.gifts_sent))
        val rows = { ComposeNodes.texts(gifts!!.view) }
        AppLaunch.runUntil { rows().any { "For the seeds" in it } }
        assertTrue(rows().toString(), rows().any { "Ben Birch" in it && "For the seeds" in it })
    }
}
