/*
 * WAITING (not compiled): written last; its one run (after the merge of main) did not finish within 12 minutes
 * and left no report, so it is unverified. It opens the screen without the pager (as MainContainerFragment
 * does for NavigateToChat) to keep clear of the blockers ConversationScreensTest waits on.
 */
package com.syrino.android.features.chat.fragments

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.syrino.android.AppLaunch
import com.syrino.android.StandInServer
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.data.Conversations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

/**
 * A conversation's screen, opened as the main container opens it for NavigateToChat
 * (BaseConversationDetailFragment.create, then FragmentNavigator.showFragment): its messages, and a
 * draft sent there read back by the other member.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailTest {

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
    fun conversationScreenShowsItsMessagesAndSendsTheDraft() {
        val chat = Chat("detail")
        chat.friendSays("Are you coming?")
        AppLaunch.signIn(chat.networkId, chat.hostEmail)
        AppLaunch.start()
        var conversation: Conversation? = null
        Conversations.getOrFetch(null, chat.conversationId, MNConsumer { conversation = it }, MNConsumer { })
        runUntil { conversation != null }

        FragmentNavigator.showFragment(BaseConversationDetailFragment.create(conversation!!))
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
