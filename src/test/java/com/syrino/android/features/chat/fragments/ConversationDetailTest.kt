package com.syrino.android.features.chat.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * A conversation's screen, opened as the main container opens it for NavigateToChat
 * (BaseConversationDetailFragment.create, then FragmentNavigator.showFragment): its messages, a message
 * of the other member arriving over the conversation's realtime channel, and a draft sent there read
 * back by the other member.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailTest {

    /** A conversation of the host (signed in to the app) with a new member, Fern, of the test network. */
    private class Chat(tag: String) {
        val hostEmail = HOST_EMAIL
        val networkId = NETWORK_ID
        val friendEmail = "fern@$tag.chat.example.org"
        val friendId = StandInServer.call("POST", "networks/$networkId/users", null,
            """{"email":"$friendEmail","password":"${StandInServer.PASSWORD}","first_name":"Fern","last_name":"Friend"}""")
            .asJsonObject.get("id").asLong
        val friendToken = StandInServer.userToken(networkId, friendEmail)
        val conversationId = StandInServer.call("GET", "conversations/with_members?user_ids=$friendId",
            StandInServer.userToken(networkId, hostEmail)).asJsonObject.get("id").asLong

        fun friendSays(text: String) {
            StandInServer.call("POST", "conversations/$conversationId/messages", friendToken, """{"text":"$text"}""")
        }
    }

    @Test
    fun conversationScreenShowsItsMessagesAndSendsTheDraft() {
        val chat = Chat("detail")
        chat.friendSays("Are you coming?")
        AppLaunch.signIn(chat.networkId, chat.hostEmail)
        AppLaunch.start()
        var conversation: Conversation? = null
        Conversations.getOrFetch(null, chat.conversationId, MNConsumer { conversation = it }, MNConsumer { })
        AppLaunch.runUntil { conversation != null }

        FragmentNavigator.showFragment(BaseConversationDetailFragment.create(conversation!!))
        AppLaunch.runUntil { (FragmentNavigator.currentFragment as? BaseConversationDetailFragment)?.conversation?.isEmpty() == false }
        val screen = FragmentNavigator.currentFragment as BaseConversationDetailFragment
        assertEquals(listOf("Are you coming?"), screen.conversation.messageList.map { it.messageData.content })

        // The screen's conversation listens on its channel; what Fern writes now arrives through it.
        val channel = screen.conversation.realtimeChannel
        AppLaunch.runUntil { Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(channel)?.isSubscribed == true }
        chat.friendSays("Running late")
        AppLaunch.runUntil { screen.conversation.messageList.size == 2 }
        assertEquals(listOf("Are you coming?", "Running late"), screen.conversation.messageList.map { it.messageData.content })

        screen.conversation.draft.updateContent("On my way")
        var sent = false
        screen.sendCurrentDraft(MNAction { sent = true })
        AppLaunch.runUntil { sent }

        val texts = StandInServer.call("GET", "conversations/${chat.conversationId}/messages", chat.friendToken)
            .asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("content").asString }
        assertEquals(listOf("Are you coming?", "Running late", "On my way"), texts)
        // The channel brings the member's own message back too: it stays one message on the screen.
        AppLaunch.runUntil(1_000) { false }
        assertEquals(1, screen.conversation.messageList.count { it.messageData.content == "On my way" })
    }

    private companion object {
        const val HOST_EMAIL = "host@chat.example.org"
        /** One network for the class: the app keeps its session between the tests of one run. */
        val NETWORK_ID by lazy { StandInServer.seedNetwork("Chat Club", HOST_EMAIL) }
    }
}
