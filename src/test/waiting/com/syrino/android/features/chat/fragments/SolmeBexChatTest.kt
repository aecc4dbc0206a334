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

/** A space's chat: its chat tab holds the conversation of the space's members.
 * Waits: the stand-in serves the space's conversation (flex_space, under the space's id), but the app's chat list has
 * usually loaded it before the space opens; SolmeBexPagerAdapter.getItemId then gives the chat page the feature's id
 * at once, so the placeholder (SolmeBexResultConsumer kind 2) that kind 5 would swap for the conversation screen is
 * never replaced and no SolmeBexConversationDetailFragment shows. Building the screen at once for a loaded
 * conversation (SolmeBexPagerAdapter.buildChatFragment) shows it: this test passed once so, and once showed
 * "No messages in Beekeeping yet." (its messages not loaded), so that change is not in. Keeping the placeholder id
 * until the placeholder is swapped (getItemId and containsItem: the conversation exists and chatFragment is no longer
 * the PlaceholderFragment) shows the screen too, on the cached conversation, which then loads and holds the message
 * (messageList size 1), yet the screen stays on "No messages in Beekeeping yet.": the page's composition, made while
 * the conversation was empty, is not drawn again inside the pager. That change is not in either. */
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
        AppLaunch.runUntil { "Hives are humming" in ComposeNodes.descriptions(chat()?.view) }
        assertTrue(ComposeNodes.descriptions(chat()?.view).toString(), "Hives are humming" in ComposeNodes.descriptions(chat()?.view))
        assertEquals(spaceId, chat()!!.conversation.id)
    }
}
