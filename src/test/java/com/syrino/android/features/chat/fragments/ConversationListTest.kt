package com.syrino.android.features.chat.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.R
import com.syrino.android.ComposeNodes
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.features.chat.data.Conversations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The chat list job: the chat tab lists a member's conversations, each with its other member and last message;
 * its menu marks them all read, and a tap on one opens it in the chat tab.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {

    @Test
    fun chatListShowsTheMembersConversationAndItsMenuMarksItRead() {
        val hostEmail = "host@list.chat.example.org"
        val networkId = StandInServer.seedNetwork("Chat Club", hostEmail)
        val friendEmail = "fern@list.chat.example.org"
        val friendId = StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$friendEmail","password":"${StandInServer.PASSWORD}","first_name":"Fern","last_name":"Friend"}""")
            .asJsonObject.get("id").asLong
        val conversationId = StandInServer.call("GET", "conversations/with_members?user_ids=$friendId",
            StandInServer.userToken(networkId, hostEmail)).asJsonObject.get("id").asLong
        StandInServer.call("POST", "conversations/$conversationId/messages", StandInServer.userToken(networkId, friendEmail),
            """{"text":"Seeds are in"}""")
        AppLaunch.signIn(networkId, hostEmail)
        val activity = AppLaunch.start()

        val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment
        main.switchToConversationsTab()
        AppLaunch.runUntil { Conversations.findConversationById(conversationId) != null }

        val conversation = Conversations.findConversationById(conversationId)
        assertNotNull("conversations: ${Conversations.conversations.map { it.id }}", conversation)
        assertEquals("Fern", conversation!!.pairedMember!!.firstName)
        assertEquals("Seeds are in", conversation.previewText.get(RuntimeEnvironment.getApplication()))
        assertTrue(conversation.isUnread)

        // The list's title menu (its ellipsis) opens a popup whose "Mark all read" the user taps.
        val list = (main.childFragmentManager.findFragmentById(main.viewModel.chatTab.tabId) as ContainerFragment).currentChildFragment as ConversationListFragment
        list.titleComponent.model.getRightItem("ID:Secondary_Right_Action")!!.signalClick()
        AppLaunch.runUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        AppLaunch.runUntil { "Mark all read" in ComposeNodes.texts(menu.view) }
        ComposeNodes.click(menu.view, "Mark all read")
        fun unreadOnServer() = StandInServer.call("GET", "conversations/$conversationId", StandInServer.userToken(networkId, hostEmail))
            .asJsonObject.get("unread_message_count").asInt
        AppLaunch.runUntil { !menu.isAdded && unreadOnServer() == 0 }

        assertFalse(menu.isAdded)
        assertEquals(0, unreadOnServer())

        // A tap on the row (Conversation.open) opens the conversation in the chat tab, over the list.
        conversation.open()
        val shown = { (main.childFragmentManager.findFragmentById(main.viewModel.chatTab.tabId) as ChatContainerFragment).currentChildFragment }
        AppLaunch.runUntil { shown() is BaseConversationDetailFragment }
        assertEquals(conversationId, (shown() as? BaseConversationDetailFragment)?.conversation?.id)
        assertEquals(MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal, main.viewModel.pagerState.currentPage)
    }
}
