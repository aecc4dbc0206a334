package com.syrino.android.features.content.posts.dialogs

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.features.content.shared.data.DraftMiveRo
import com.syrino.android.features.feed.screens.PostFragment
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A host's new post asks whether to notify everyone: the prompt counts whom it reaches, and the answer is stored with the post. */
@RunWith(RobolectricTestRunner::class)
class NotifyAllDialogTest {

    @Test
    fun notifyEveryoneShowsTheMemberCountAndIsStoredWithThePost() {
        val host = "host@notify-all.example.org"
        val networkId = StandInServer.seedNetwork("Notify All Club", host)
        PeopleSeed.addMember(networkId, "ada@notify-all.example.org", "Ada", "Lane")
        PeopleSeed.addMember(networkId, "ben@notify-all.example.org", "Ben", "Moss")
        val activity = PeopleSeed.startSignedIn(networkId, host)

        // The feed's post button opens the composer on the network's draft (as PostCreationTest does).
        PostFragment.create(DraftMiveRo.createForSpace(Network.current())).show()
        AppLaunch.runUntil { PeopleSeed.find(activity, PostFragment::class.java)?.isResumed == true }
        val composer = PeopleSeed.find(activity, PostFragment::class.java)!!
        composer.draft.content = "Plot rota is up"
        composer.notifyAndPublish()

        val count = activity.getString(R.string.notify_all_members_count, 2)
        AppLaunch.runUntil { PeopleSeed.find(activity, NotifyAllDialog.NotifyAllFragment::class.java)?.view?.let { AppLaunch.findText(it, count) } != null }
        val prompt = PeopleSeed.find(activity, NotifyAllDialog.NotifyAllFragment::class.java)
        assertNotNull("the prompt shows whom it reaches", prompt?.view?.let { AppLaunch.findText(it, count) })
        assertNotNull("the prompt names the space", AppLaunch.findText(prompt!!.view, activity.getString(R.string.notify_all_title, "Notify All Club")))

        assertTrue(ViewTaps.tapText(prompt!!.view, activity.getString(R.string.notify_all_yes)))
        val token = StandInServer.userToken(networkId, host)
        fun stored() = StandInServer.call("GET", "spaces/$networkId/feed", token).asJsonObject.getAsJsonArray("items")
            .mapNotNull { it.asJsonObject.getAsJsonObject("post") }
        AppLaunch.runUntil { stored().isNotEmpty() }
        assertTrue(stored().single().get("notify_all_members").asBoolean)
    }
}
