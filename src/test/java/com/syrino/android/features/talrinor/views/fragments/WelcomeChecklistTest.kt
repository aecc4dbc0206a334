package com.syrino.android.features.talrinor.views.fragments

import android.widget.ProgressBar
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The welcome checklist: its banner's list and bar, its steps ticked off, and the completion dialog. */
@RunWith(RobolectricTestRunner::class)
class WelcomeChecklistTest {

    /** The banner's progress bar, while it shows. */
    private fun bar(activity: android.app.Activity) =
        ViewTaps.all(activity.window.decorView).firstOrNull { it.id == R.id.welcome_progress_bar && it.isShown } as ProgressBar?

    @Test
    fun aNewMemberTicksOffTheChecklistAndSeesItComplete() {
        val hostEmail = "host@checklist.example.org"
        val memberEmail = "newcomer@checklist.example.org"
        val networkId = StandInServer.seedNetwork("Checklist Orchard", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"welcome_checklist":true}}""")
        // The host's steps: two posts to read, put on the checklist as the host does on the web.
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        for (title in listOf("House rules", "Say hello")) {
            val post = ContentSeeds.post(hostToken, networkId, """{"type":"tip","title":"$title"}""")
            ContentSeeds.send(hostToken, "POST", "networks/$networkId/checklist", """{"post":$post}""")
        }
        PeopleSeed.addMember(networkId, memberEmail, "Nia", "Ode")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        // The banner's welcome header has a close control as small as its icon; tapping it closes the header.
        fun closeButton() = ViewTaps.all(activity.window.decorView).firstOrNull { it.id == R.id.close_button && ViewTaps.seen(it) }
        AppLaunch.runUntil { closeButton() != null }
        assertEquals(closeButton()!!.width, closeButton()!!.height)
        ViewTaps.click(closeButton()!!)
        AppLaunch.runUntil { closeButton() == null }
        assertEquals(false, User.current().shouldShowTalriNorDetail)

        // The banner over the tabs shows the checklist's progress; its button opens the list, sliding in over the whole
        // screen. The button takes one tap each half second: tapped again while no list shows.
        var list: TalriNorFragment? = null
        fun checkboxes() = ViewTaps.all(list?.view).filter { it.id == R.id.checkbox_icon && it.isShown }
        fun openList() = AppLaunch.runUntil {
            if (PeopleSeed.find(activity, TalriNorFragment::class.java) == null) ViewTaps.tapText(activity.window.decorView, "View list")
            list = PeopleSeed.find(activity, TalriNorFragment::class.java) { it.isResumed }
            list?.view?.animation?.hasEnded() != false && checkboxes().size == 2
        }
        openList()
        assertEquals(2, Network.current().talriNor.totalCount)
        assertNotNull(AppLaunch.findText(list!!.view, "Getting started"))

        // Each step's checkbox tapped in turn, its box shown again once the tick is stored; the last one completes the checklist.
        fun completed() = StandInServer.call("GET", "networks/$networkId/checklist", StandInServer.userToken(networkId, memberEmail))
            .asJsonObject.get("total_completed_count").asInt
        for (done in 1..2) {
            ViewTaps.click(checkboxes()[done - 1])
            AppLaunch.runUntil { completed() == done && checkboxes().size == 2 }
            if (done == 2) break
            // Back on the main screen after the first (the list gone), the banner's bar is filled as far as its label reads.
            AppLaunch.pressBack(activity)
            AppLaunch.runUntil {
                AppLaunch.findText(activity.window.decorView, "Getting started") == null &&
                    AppLaunch.findText(activity.window.decorView, "50% complete") != null && bar(activity)?.progress == 1
            }
            assertEquals(1 to 2, bar(activity)!!.progress to bar(activity)!!.max)
            openList()
        }
        AppLaunch.runUntil { PeopleSeed.find(activity, TalriNorCompleteDialog::class.java) != null }
        assertEquals(100, Network.current().talriNor.progress)
        // The dialog's sheet has its own background: "All done!" doesn't lie on the dim.
        assertNotNull(PeopleSeed.find(activity, TalriNorCompleteDialog::class.java)!!.requireView().findViewById<android.view.View>(R.id.i_dialog_container)?.background)
    }

    @Test
    fun aMemberWithAStepDoneSeesTheBannersBarFilledAsFarAsItsLabel() {
        val hostEmail = "host@checklist-bar.example.org"
        val memberEmail = "halfway@checklist-bar.example.org"
        val networkId = StandInServer.seedNetwork("Checklist Meadow", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"welcome_checklist":true}}""")
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val posts = listOf("House rules", "Say hello").map { ContentSeeds.post(hostToken, networkId, """{"type":"tip","title":"$it"}""") }
        posts.forEach { ContentSeeds.send(hostToken, "POST", "networks/$networkId/checklist", """{"post":$it}""") }
        PeopleSeed.addMember(networkId, memberEmail, "Hal", "Way")
        // The member read the first post on the web before opening the app.
        ContentSeeds.send(StandInServer.userToken(networkId, memberEmail), "PUT", "networks/$networkId/checklist/progress",
            """{"item_type":"post","item_id":${posts[0].get("id")},"completed":true}""")
        val activity = PeopleSeed.startSignedIn(networkId, memberEmail)

        AppLaunch.runUntil { AppLaunch.findText(activity.window.decorView, "50% complete") != null && bar(activity)?.progress == 1 }
        assertNotNull(AppLaunch.findText(activity.window.decorView, "50% complete"))
        assertEquals(1 to 2, bar(activity)!!.progress to bar(activity)!!.max)
    }
}
