package com.syrino.android.features.gamification.screens

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import app.callbacks.dispatch.DeferredAction
import app.lambdas.ScreenFactory
import com.google.gson.Gson
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.User
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.profile.screens.preview.ProfilePreviewDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A gift sent from a member's profile preview costs the sender its points and reads back in both members' gifts:
 * the recipient's received, and the sender's Sent tab of the gifts screen.
 */
@RunWith(RobolectricTestRunner::class)
class GiftsTest {

    @Test
    fun aGiftSentFromAPreviewShowsInBothMembersGifts() {
        val hostEmail = "host@gifts.example.org"
        val networkId = StandInServer.seedNetwork("Gift Club", hostEmail)
        StandInServer.call("POST", "networks/$networkId/gift_definitions", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Sunflower","emoji":"S","points":10}""")
        PeopleSeed.addMember(networkId, "ada@gifts.example.org", "Ada", "Ash")
        val benId = PeopleSeed.addMember(networkId, "ben@gifts.example.org", "Ben", "Birch")
        val adaToken = StandInServer.userToken(networkId, "ada@gifts.example.org")
        ContentSeeds.post(adaToken, networkId, """{"type":"text","title":"Hello","text":"New here"}""")   // 10 points
        val activity = PeopleSeed.startSignedIn(networkId, "ada@gifts.example.org")

        // The preview's send-gift step (DeferredAction kind 1): Ada gives to Ben.
        val ben = Person.create(Gson().fromJson(StandInServer.call("GET", "members/$benId", adaToken), MemberData::class.java))
        DeferredAction(User.current().toPerson(), ben, 1, ProfilePreviewDialog.create(benId, "From the members")).run()
        var popup: SendGiftDialog? = null
        AppLaunch.runUntil { popup = PeopleSeed.find(activity, SendGiftDialog::class.java); "Sunflower" in ComposeNodes.texts(popup?.view).joinToString() }
        ComposeNodes.click(popup!!.view, "Sunflower")
        popup!!.viewModel.message.setTextAndPlaceCursorAtEnd("For the seeds")
        AppLaunch.runUntil { popup!!.viewModel.canSend }
        ComposeNodes.click(popup!!.view, activity.getString(R.string.send))
        val received = { StandInServer.call("GET", "members/$benId/gift_transactions?received=true", adaToken).asJsonObject.getAsJsonArray("items") }
        AppLaunch.runUntil { received().size() == 1 }
        assertEquals("For the seeds", received()[0].asJsonObject.get("message").asString)
        assertEquals(0, StandInServer.call("GET", "networks/$networkId/gamification/summary", adaToken).asJsonObject.get("points").asInt)

        // The game center's gifts button: Ada's gifts, Sent tab.
        ScreenFactory(28).invoke()
        var gifts: GiftTransactionsFragment? = null
        AppLaunch.runUntil { gifts = PeopleSeed.find(activity, GiftTransactionsFragment::class.java) { it.isResumed }; gifts != null }
        ComposeNodes.click(gifts!!.view, activity.getString(R.string.gifts_sent))
        val rows = { ComposeNodes.texts(gifts!!.view) }
        AppLaunch.runUntil { rows().any { "For the seeds" in it } }
        assertTrue(rows().toString(), rows().any { "Ada Ash" in it && "For the seeds" in it })
    }
}
