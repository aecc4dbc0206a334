/*
 * WAITING (not compiled): under Robolectric MainFragment's Compose pager never puts its container fragments in
 * place ("MainFragment.getCurrentChildFragment() containerFragment is null" after the boot, even with the looper's
 * clock moved a frame at a time), so the chat tab (FragmentNavigator.popToConversationListFragment) and the
 * navigation bus's NavigateToChat (MainContainerFragment.launchConversation) reach no screen. Once a conversation
 * screen opens, Conversation.registerReceiver registers realtime channels: see LiveRoomTest's note.
 */
package com.syrino.android.features.chat.fragments

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.app.callbacks.MNAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/** The chat jobs: a member's conversations in the chat tab, and a conversation's messages read and written on its screen. */
@RunWith(RobolectricTestRunner::class)
class ConversationScreensTest {

    /** A conversation of the host (signed in to the app) with a new member, Fern, of the test network. */
    private class Chat(tag: String) {
        val hostEmail = HOST_EMAIL
        val networkId = NETWORK_ID
        val friendEmail = "fern@$tag.chat.example.org"
        val friendId = call("POST", "networks/$networkId/users", null,
            """{"email":"$friendEmail","password":"${StandInServer.PASSWORD}","first_name":"Fern","last_name":"Friend"}""")
            .asJsonObject.get("id").asLong
        val friendToken = StandInServer.userToken(networkId, friendEmail)
        val conversationId = call("GET", "conversations/with_members?user_ids=$friendId",
            StandInServer.userToken(networkId, hostEmail), null).asJsonObject.get("id").asLong

        fun friendSays(text: String) {
            call("POST", "conversations/$conversationId/messages", friendToken, """{"text":"$text"}""")
        }
    }

    @Test
    fun chatTabListsTheMembersConversationWithItsLastMessage() {
        val chat = Chat("list")
        chat.friendSays("Seeds are in")
        AppLaunch.signIn(chat.networkId, chat.hostEmail)
        AppLaunch.start()

        FragmentNavigator.popToConversationListFragment()
        runUntil { Conversations.findConversationById(chat.conversationId) != null }

        val conversation = Conversations.findConversationById(chat.conversationId)
        assertNotNull("conversations: ${Conversations.conversations.map { it.id }}", conversation)
        assertEquals("Fern", conversation!!.pairedMember!!.firstName)
        assertEquals("Seeds are in", conversation.previewText.get(org.robolectric.RuntimeEnvironment.getApplication()))
    }

    @Test
    fun conversationScreenShowsItsMessagesAndSendsTheDraft() {
        val chat = Chat("detail")
        chat.friendSays("Are you coming?")
        AppLaunch.signIn(chat.networkId, chat.hostEmail)
        AppLaunch.start()
        FragmentNavigator.popToConversationListFragment()
        runUntil { Conversations.findConversationById(chat.conversationId) != null }

        // A tap on the list's row.
        Conversations.findConversationById(chat.conversationId)!!.open()
        runUntil { (FragmentNavigator.currentFragment as? BaseConversationDetailFragment)?.conversation?.isEmpty() == false }
        val screen = FragmentNavigator.currentFragment as BaseConversationDetailFragment
        assertEquals(listOf("Are you coming?"), screen.conversation.messageList.map { it.messageData.content })

        screen.conversation.draft.updateContent("On my way")
        var sent = false
        screen.sendCurrentDraft(MNAction { sent = true })
        runUntil { sent }

        val texts = call("GET", "conversations/${chat.conversationId}/messages", chat.friendToken, null)
            .asJsonObject.getAsJsonArray("items").map { it.asJsonObject.get("content").asString }
        assertEquals(listOf("Are you coming?", "On my way"), texts)
        assertTrue(screen.conversation.messageList.any { it.messageData.content == "On my way" })
    }

    private companion object {
        /**
         * Runs the main looper until [done] or 15 seconds have passed, moving its clock a frame at
         * each turn so that Compose frames (and so LaunchedEffects) run, as they do on a device.
         */
        fun runUntil(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 15_000
            while (!done() && System.currentTimeMillis() < deadline) {
                org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16))
                Thread.sleep(5)
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        const val HOST_EMAIL = "host@chat.example.org"
        /** One network for the class: the app keeps its session between the tests of one run. */
        val NETWORK_ID by lazy { StandInServer.seedNetwork("Chat Club", HOST_EMAIL) }

        /** One call to the stand-in's API, as [token]'s member when given. */
        fun call(method: String, path: String, token: String?, json: String?): JsonElement {
            val connection = URL(StandInServer.server.baseUrl() + path).openConnection() as HttpURLConnection
            connection.requestMethod = method
            token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
            if (json != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(json.toByteArray()) }
            }
            check(connection.responseCode == 200) { "$method $path: HTTP ${connection.responseCode}" }
            return connection.inputStream.reader().use { JsonParser.parseReader(it) }.also { connection.disconnect() }
        }
    }
}
