package com.syrino.android.features.midetec.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.appbar.AppBarLayout
import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.utils.sendNavigationCommand
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space opened from a link: its About for an outsider, with the space's header; the space screen, with its title bar. */
@RunWith(RobolectricTestRunner::class)
class SpaceScreenTest {

    @Test
    fun anOutsiderSeesTheSpacesAboutAndTheSpaceScreenShowsItsTitleBar() {
        val hostEmail = "host@space-screen.example.org"
        val networkId = StandInServer.seedNetwork("Space Screen Club", hostEmail)
        PeopleSeed.addMember(networkId, "mia@space-screen.example.org", "Mia", "Moss")
        val spaceId = StandInServer.call("POST", "networks/$networkId/spaces", StandInServer.userToken(networkId, hostEmail),
            """{"name":"Seed Library","navigation_tabs":[{"id":7,"feature":"feed","display_name":"Posts","position":0}]}""")
            .asJsonObject.get("id").asLong
        val activity = PeopleSeed.startSignedIn(networkId, "mia@space-screen.example.org")

        // Not a member: the space opens on its About, whose header names the space.
        sendNavigationCommand(NavigateToSpace(spaceId))
        var header: TextView? = null
        AppLaunch.runUntil {
            header = PeopleSeed.find(activity, BaseAboutFragment::class.java) { it.isResumed }?.view?.findViewById(R.id.expanded_title)
            header?.text?.toString() == "Seed Library"
        }
        assertEquals("Seed Library", header?.text?.toString())
        // The header's posted app-bar setup runs: the header starts partly collapsed.
        val appBar = generateSequence(header as View?) { it.parent as? View }.first { it is AppBarLayout }
        AppLaunch.runUntil { appBar.top < 0 }

        // The space screen as the space navigation shows it in the main container.
        MainContainerFragment.currentContainer()!!.showFragment(SolmeBexFragment.createForSpace(spaceId))
        var screen: SolmeBexFragment? = null
        AppLaunch.runUntil { PeopleSeed.find(activity, SolmeBexFragment::class.java) { it.isResumed }.also { screen = it } != null }
        val titleBar = screen!!.requireView().findViewById<View>(R.id.title_bar)!!
        assertTrue(texts(titleBar).contains("Seed Library"))
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
