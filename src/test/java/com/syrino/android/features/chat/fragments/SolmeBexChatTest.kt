package com.syrino.android.features.chat.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.ContentSeeds
import com.syrino.android.features.members.screens.PeopleSeed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A space's chat: its chat tab holds the conversation of the space's members (the chat list has usually cached it,
 * without its messages, before the space opens). */
@RunWith(RobolectricTestRunner::class)
class SolmeBexChatTest {

    @Test
    fun aSpacesChatTabShowsItsMembersMessages() {
        val hostEmail = "host@space-chat.example.org"
        val networkId = StandInServer.seedNetwork("Space Chat Club", hostEmail)
        val hostToken = StandInServer.userToken(networkId, hostEmail)
        val spaceId = ContentSeeds.send(hostToken, "POST", "networks/$networkId/spaces",
            """{"name":"Beekeeping","joinable":true,"navigation_tabs":[{"id":3,"feature":"chat","display_name":"Chat","position":0}]}""")
            .get("id").asLong
        PeopleSeed.addMember(networkId, "bea@space-chat.example.org", "Bea", "Keeper")
        val beaToken = StandInServer.userToken(networkId, "bea@space-chat.example.org")
        StandInServer.call("POST", "spaces/$spaceId/membership", beaToken)
        StandInServer.call("POST", "conversations/$spaceId/messages", beaToken, """{"text":"Hives are humming"}""")
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        // As the drawer opens a space: its first tab, the chat, shows the space's conversation.
        MBApplication.navigationBus.send(NavigateToSpace(spaceId))
        val chat = { PeopleSeed.find(activity, SolmeBexConversationDetailFragment::class.java) }
        // A message's text is HTML, drawn by a view and described by its text.
        // The screen reloads its messages as it resumes (it shows none for a frame), then shows them.
        AppLaunch.runUntil { chat()?.conversation?.isEmpty() == false && "Hives are humming" in ComposeNodes.descriptions(chat()?.view) }
        assertTrue(ComposeNodes.descriptions(chat()?.view).toString(), "Hives are humming" in ComposeNodes.descriptions(chat()?.view))
        assertEquals(spaceId, chat()!!.conversation.id)
    }
}
