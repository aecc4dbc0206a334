package com.syrino.android.features.chat.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsActions
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.channel.PrivateChannel
import com.pusher.client.channel.PrivateChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.util.HttpAuthorizer
import com.syrino.android.AppLaunch
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.ComposeNodes
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.realtime.Realtime
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.content.shared.ComposerBarComponent
import com.syrino.android.features.content.gifs.data.Gifs
import com.syrino.android.features.content.gifs.screens.GifPickerPopup
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.feed.screens.FeedSeed
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.features.chat.compose.screens.UsersReactionsDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.net.URI
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList

internal const val CHAT_HOST_EMAIL = "host@chat.example.org"
/** One network for a test class: the app keeps its session between the tests of one run. */
internal val chatNetworkId by lazy { StandInServer.seedNetwork("Chat Club", CHAT_HOST_EMAIL) }

/** A conversation of the host (signed in to the app) with a new member, Fern, of the test network. */
internal class FernChat(tag: String) {
    val hostEmail = CHAT_HOST_EMAIL
    val networkId = chatNetworkId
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

/** The messages of [conversationId] (the chat's own by default) that the stand-in holds, as Fern reads them. */
private fun FernChat.messages(conversationId: Long = this.conversationId) =
    StandInServer.call("GET", "conversations/$conversationId/messages", friendToken).asJsonObject.getAsJsonArray("items").map { it.asJsonObject }

/** Starts the app signed in as the host and opens [chat] as a member does, from its row (showing [lastText]) in the chat tab. */
internal fun openFromChatTab(chat: FernChat, lastText: String): BaseConversationDetailFragment {
    AppLaunch.signIn(chat.networkId, chat.hostEmail)
    Conversations.clear()
    val activity = AppLaunch.start()
    (activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment).switchToConversationsTab()
    val list = { PeopleSeed.find(activity, ConversationListFragment::class.java) }
    AppLaunch.runUntil { ComposeNodes.texts(list()?.view).any { lastText in it } }
    ComposeNodes.click(list()!!.view, lastText)
    val screen = { PeopleSeed.find(activity, BaseConversationDetailFragment::class.java) { it.conversation.id == chat.conversationId } }
    AppLaunch.runUntil { screen()?.conversation?.isEmpty() == false }
    return screen()!!
}

/** Whether a message row of the screen shows [text] (a row's texts are merged into one). */
internal fun BaseConversationDetailFragment.shows(text: String) =
    shown().any { Regex("(^| )${Regex.escape(text)}( |$)").containsMatchIn(it) }

/** The texts of the screen's message rows; a message's own text is HTML, described by its text. */
internal fun BaseConversationDetailFragment.shown() = ComposeNodes.texts(view) + ComposeNodes.descriptions(view)

/** Presses the message [text] long, as a member opens its menu (a message's HTML text is drawn by a view). */
internal fun BaseConversationDetailFragment.pressLong(text: String) {
    val message = { ViewTaps.all(view).filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }
    AppLaunch.runUntil { message() != null }
    message()!!.performLongClick()
}

/** Types [text] into the composer and taps its send button once it shows (it fades in for a changed draft). */
internal fun ComposerBarComponent.send(text: String) {
    ViewTaps.type(view!!.findViewById<EditText>(R.id.inputEdit)!!, text)
    AppLaunch.runUntil { view!!.findViewById<View>(R.id.commit_container)!!.isShown }
    ViewTaps.click(view!!.findViewById<View>(R.id.commit_icon_button)!!)
}

/** Waits until the screen listens on its conversation's channel. */
internal fun BaseConversationDetailFragment.awaitChannel() {
    AppLaunch.runUntil { Realtime.getPusher(AuthorizationType.USER).getPrivateChannel(conversation.realtimeChannel)?.isSubscribed == true }
}

/**
 * A conversation's screen, opened by a tap on its row in the chat tab: its messages and their times,
 * a message of the other member arriving over the conversation's realtime channel, a draft sent
 * from the composer (which then empties, its send button gone), who is typing (until a stop, or a while without one), and
 * a GIF picked from the composer.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationDetailTest {

    @Test
    fun conversationScreenShowsItsMessagesAndSendsTheDraft() {
        val chat = FernChat("detail")
        // Fern wrote at a time of her own: her message's header shows it as a time of day.
        val sentAt = "2026-03-14T16:05:00Z"
        StandInServer.call("POST", "conversations/${chat.conversationId}/messages", chat.friendToken, """{"text":"Are you coming?","created_at":"$sentAt"}""")
        val screen = openFromChatTab(chat, "Are you coming?")
        AppLaunch.runUntil { screen.shows("Are you coming?") }
        assertTrue(screen.shown().toString(), screen.shows("Are you coming?"))
        val time = ZonedDateTime.parse(sentAt).withZoneSameInstant(ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("h:mm a")).lowercase()
        assertTrue(screen.shown().toString(), time in screen.shown())

        // The screen's conversation listens on its channel; what Fern writes now arrives through it.
        screen.awaitChannel()
        chat.friendSays("Running late")
        AppLaunch.runUntil { screen.shows("Running late") }
        assertTrue(screen.shown().toString(), screen.shows("Running late"))

        // Typed into the composer and sent with its button: the composer is empty again.
        screen.composer.send("On my way")
        val input = screen.composer.view!!.findViewById<EditText>(R.id.inputEdit)!!
        AppLaunch.runUntil { screen.shows("On my way") && input.text.isEmpty() }
        assertEquals("", input.text.toString())
        // With nothing left to send, the send button fades away and stays away.
        val sendButton = screen.composer.view!!.findViewById<View>(R.id.commit_container)!!
        AppLaunch.runUntil { !sendButton.isShown }
        assertFalse(sendButton.isShown)

        // The channel brings the member's own message back too: it stays one message on the screen (Fern's next
        // message comes after it on the channel).
        chat.friendSays("See you")
        AppLaunch.runUntil { screen.shows("See you") }
        assertEquals(1, screen.shown().count { it.endsWith("On my way") })
        val texts = chat.messages().map { it.get("content").asString }
        assertEquals(listOf("Are you coming?", "Running late", "On my way", "See you"), texts)
    }

    @Test
    fun typingShowsOnTheOtherSide() {
        val chat = FernChat("typing")
        chat.friendSays("Hello")
        val screen = openFromChatTab(chat, "Hello")
        screen.awaitChannel()
        val fern = Socket(chat.friendToken, screen.conversation.realtimeChannel)

        // Fern's app tells the channel she types: the screen names her; she stops: the indicator goes.
        val typing = RuntimeEnvironment.getApplication().resolveString(R.string.chat_typing_indicator_single, "Fern")
        val fernUser = """{"user":{"id":${chat.friendId},"first_name":"Fern","last_name":"Friend"}}"""
        fern.channel.trigger("client-user_start_typing", fernUser)
        val indicator = { screen.indicator.view!!.takeIf { it.isShown }?.let { find(it, TextView::class.java)?.text?.toString() } }
        AppLaunch.runUntil { indicator() == typing }
        assertEquals(typing, indicator())
        fern.channel.trigger("client-user_stop_typing", fernUser)
        AppLaunch.runUntil { indicator() == null }
        assertEquals(null, indicator())

        // She starts again, and no stop comes (her app went away): after a few seconds the indicator goes all the same.
        fern.channel.trigger("client-user_start_typing", fernUser)
        AppLaunch.runUntil { indicator() == typing }
        assertEquals(typing, indicator())
        AppLaunch.runUntil(60_000) { indicator() == null }
        assertEquals(null, indicator())

        // The host types in the composer: Fern's app hears who.
        ViewTaps.type(screen.composer.view!!.findViewById<EditText>(R.id.inputEdit)!!, "Hi")
        AppLaunch.runUntil { fern.events.isNotEmpty() }
        val heard = fern.events.first()
        assertEquals("client-user_start_typing", heard.eventName)
        assertTrue(heard.data, heard.data.contains("\"first_name\":\"Host\""))
        fern.pusher.disconnect()
    }

    @Test
    fun aGifPickedFromTheComposerGoesWithTheNextMessage() {
        // No GIF provider here: the stand-in offers the GIFs a test gives it (each here a one-pixel GIF file).
        val file = File.createTempFile("gif", ".gif").apply { deleteOnExit() }
        file.writeBytes(byteArrayOf(71, 73, 70, 56, 57, 97, 1, 0, 1, 0, -128, 0, 0, 0, 0, 0, -1, -1, -1, 33, -7, 4, 1, 0, 0, 0, 0, 44, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 68, 1, 0, 59))
        val url = file.toURI().toString()
        listOf("Happy dance", "Garden rain").forEach {
            StandInServer.call("POST", "gifs", null, """{"title":"$it","original_url":"$url","preview_url":"$url","width":1,"height":1}""")
        }
        val chat = FernChat("gif")
        chat.friendSays("Show me")
        val screen = openFromChatTab(chat, "Show me")
        val activity = screen.requireActivity()
        val picker = { PeopleSeed.find(activity, GifPickerPopup::class.java) { it.isResumed } }
        fun openPicker() {
            val gifButton = screen.composer.view!!.findViewById<View>(R.id.gif_button)!!
            if (!gifButton.isShown) ViewTaps.click(screen.composer.view!!.findViewById<View>(R.id.expand_attachments_icon)!!)
            AppLaunch.runUntil { ViewTaps.seen(gifButton) }
            ViewTaps.click(gifButton)
            AppLaunch.runUntil { picker() != null }
        }

        // The composer's GIF button opens the picker; a back press closes it.
        openPicker()
        AppLaunch.pressBack(activity)
        AppLaunch.runUntil { picker() == null }
        assertEquals(null, picker())

        // Searched for "dance", the picker shows the one GIF so titled; a tap on it attaches it to the draft and closes the picker.
        openPicker()
        val gifs = { ViewTaps.all(picker()?.view).filter { it.id == R.id.gif_view && it.isShown }.map { it as ImageView } }
        AppLaunch.runUntil { gifs().size == 2 && !Gifs.hasNext }
        ViewTaps.type(ViewTaps.all(picker()!!.view).filterIsInstance<EditText>().single(), "dance")
        AppLaunch.runUntil { gifs().size == 1 && gifs().single().drawable != null && !Gifs.hasNext }
        assertEquals(1, gifs().size)
        ViewTaps.click(gifs().single())
        AppLaunch.runUntil { picker() == null && screen.conversation.draft.hasUploadedAsset }
        assertTrue(screen.conversation.draft.hasUploadedAsset)

        // Sent with the composer's button, the GIF goes as an image message.
        ViewTaps.tap(screen.composer.view!!.findViewById<View>(R.id.commit_icon_button)!!)
        AppLaunch.runUntil { chat.messages().size == 2 }
        val sent = chat.messages().last()
        assertEquals("image", sent.get("type").asString)
        assertTrue(sent.toString(), sent.has("asset_id"))
        // The composer lets it go: neither its preview nor the upload's spinner stays.
        val shownInComposer = { listOf(R.id.attachment_preview_layout, R.id.input_spinner).filter { screen.composer.view!!.findViewById<View>(it)!!.isShown } }
        AppLaunch.runUntil { shownInComposer().isEmpty() }
        assertEquals(emptyList<Int>(), shownInComposer())
    }

    /** The other member's own realtime connection, subscribed to the conversation's channel. */
    private class Socket(token: String, channelName: String) {
        val events = CopyOnWriteArrayList<PusherEvent>()
        val pusher = standInPusher(token)
        val channel: PrivateChannel

        init {
            pusher.connect()
            channel = pusher.subscribePrivate(channelName, object : PrivateChannelEventListener {
                override fun onEvent(event: PusherEvent) { events.add(event) }
                override fun onSubscriptionSucceeded(channelName: String) {}
                override fun onAuthenticationFailure(message: String, e: Exception?) {}
            }, "client-user_start_typing")
            AppLaunch.runUntil { channel.isSubscribed }
        }
    }

    private fun <T : View> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }
}

/** A long conversation's screen: older pages load as the member scrolls up (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationPagesTest {

    @Test
    fun scrollingUpLoadsOlderPages() {
        val chat = FernChat("pages")
        (1..60).forEach { chat.friendSays("Message $it") }
        val screen = openFromChatTab(chat, "Message 60")
        AppLaunch.runUntil { screen.shows("Message 60") }
        // The newest page first, newest at the bottom.
        assertEquals((36..60).map { "Message $it" }, screen.conversation.messageList.map { it.messageData.content })

        // Scrolled up to the oldest loaded message, the page before it comes, until the first one.
        fun scrollTo(index: Int) = ComposeNodes.scrollTo(screen.view, index)
        scrollTo(24)
        AppLaunch.runUntil { screen.conversation.messagesCount == 50 }
        AppLaunch.runUntil { runCatching { scrollTo(49) }.isSuccess }
        AppLaunch.runUntil { screen.shows("Message 1") }
        // Sent within the same seconds, the messages keep their order.
        assertEquals((1..60).map { "Message $it" }, screen.conversation.messageList.map { it.messageData.content })
        assertFalse(screen.conversation.previousPageLoadStrategy.hasMore)
    }
}

/** A message's reactions on the conversation's screen (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationReactionsTest {

    @Test
    fun aMessagesReactionsShowAndATapAddsTheMembersOwn() {
        val chat = FernChat("reactions")
        chat.friendSays("Harvest is in")
        val messageId = chat.messages().single().get("id").asLong
        StandInServer.call("POST", "conversations/${chat.conversationId}/messages/$messageId/reactions", chat.friendToken, """{"emoji":"🎉"}""")
        val screen = openFromChatTab(chat, "Harvest is in")
        AppLaunch.runUntil { screen.shows("🎉 1") }
        assertTrue(screen.shown().toString(), screen.shows("🎉 1"))

        // A tap on Fern's reaction adds the host's own: two now, on the screen and on the server.
        ComposeNodes.click(screen.view, "🎉")
        fun onServer() = chat.messages().single().getAsJsonArray("reactions").toString()
        AppLaunch.runUntil { screen.shows("🎉 2") && "\"count\":2" in onServer() }
        assertTrue(screen.shown().toString(), screen.shows("🎉 2"))
        assertTrue(onServer(), "\"count\":2" in onServer())

        // A long press on the reaction lists who reacted with it: Fern and the host.
        ComposeNodes.click(screen.view, "🎉", action = SemanticsActions.OnLongClick)
        val who = { PeopleSeed.find(screen.requireActivity(), UsersReactionsDialog::class.java)?.pageableModel?.items?.map { it.user.fullName } }
        AppLaunch.runUntil { who()?.size == 2 }
        assertEquals(listOf("Fern Friend", "Host Lee"), who())
    }
}

/** A member removes their own message from its menu (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationMessageRemoveTest {

    @Test
    fun theMembersOwnMessageIsRemovedFromItsMenu() {
        val chat = FernChat("remove")
        chat.friendSays("Bring seeds")
        StandInServer.call("POST", "conversations/${chat.conversationId}/messages", StandInServer.userToken(chat.networkId, chat.hostEmail),
            """{"text":"Wrong chat, sorry"}""")
        val screen = openFromChatTab(chat, "Wrong chat, sorry")
        AppLaunch.runUntil { screen.shows("Wrong chat, sorry") }
        screen.awaitChannel()

        // A long press on the host's message opens its menu; Delete takes it off the screen and the server.
        screen.pressLong("Wrong chat, sorry")
        val menu = { screen.requireActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull()?.view }
        AppLaunch.runUntil { ComposeNodes.texts(menu()).contains("Delete") }
        ComposeNodes.click(menu(), "Delete")
        AppLaunch.runUntil { !screen.shows("Wrong chat, sorry") }
        assertFalse(screen.shown().toString(), screen.shows("Wrong chat, sorry"))
        assertTrue(screen.shows("Bring seeds"))
        val texts = chat.messages().map { it.get("content").asString }
        assertEquals(listOf("Bring seeds"), texts)
    }
}

/** A reply in a message's thread, the other member's reply there, and back to the chat (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationThreadTest {

    @Test
    fun replyingInThreadStartsTheMessagesThread() {
        val chat = FernChat("thread")
        chat.friendSays("Who brings the spade?")
        val screen = openFromChatTab(chat, "Who brings the spade?")
        AppLaunch.runUntil { screen.shows("Who brings the spade?") }

        // The message's menu offers Reply in thread; its screen sends the reply under the message.
        screen.pressLong("Who brings the spade?")
        val menu = { screen.requireActivity().supportFragmentManager.fragments.filterIsInstance<SmallDialog>().lastOrNull()?.view }
        AppLaunch.runUntil { ComposeNodes.texts(menu()).contains("Reply in thread") }
        ComposeNodes.click(menu(), "Reply in thread")
        val thread = { PeopleSeed.find(screen.requireActivity(), ThreadConversationDetailFragment::class.java) }
        AppLaunch.runUntil { thread()?.composer?.view?.findViewById<EditText>(R.id.inputEdit) != null }
        thread()!!.composer.send("I will")
        AppLaunch.runUntil { thread()!!.shows("I will") }

        // On the server Fern's message now has its thread, which holds the reply.
        val parent = chat.messages().single()
        val threadId = parent.get("conversation_thread_id").asLong
        val replies = chat.messages(threadId)
        assertEquals(listOf("I will"), replies.map { it.get("content").asString })
        assertEquals(parent.get("id").asLong, replies.single().get("reply_to_id").asLong)

        // The screen takes the new thread (its id and channel); Fern's reply in it arrives, and the composer is empty again.
        AppLaunch.runUntil { thread()!!.conversation.id == threadId && thread()!!.conversation.realtimeChannel.isNotEmpty() }
        thread()!!.awaitChannel()
        StandInServer.call("POST", "conversations/$threadId/messages", chat.friendToken, """{"text":"Thanks!","reply_to_id":${parent.get("id").asLong}}""")
        AppLaunch.runUntil { thread()!!.shows("Thanks!") }
        assertTrue(thread()!!.shown().toString(), thread()!!.shows("Thanks!"))
        assertEquals("", thread()!!.composer.view!!.findViewById<EditText>(R.id.inputEdit)!!.text.toString())

        // A back press closes the thread: the chat is on top again.
        AppLaunch.pressBack(screen.requireActivity())
        AppLaunch.runUntil { thread() == null && screen.isResumed }
        assertEquals(null, thread())
        assertTrue(screen.isResumed)
    }
}

/**
 * Back from the profile of a message's sender, opened from a conversation in the chat tab, shows the conversation in the
 * chat tab again, and the tabs switch as before. A class of its own: the activities that earlier tests in the same
 * process started stay started, and their containers would take the profile's command too.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationProfileBackTest {

    @Test
    fun backFromTheSendersProfileShowsTheConversationInTheChatTab() {
        val chat = FernChat("profile-back")
        chat.friendSays("Seen my roses?")
        val activity = openFromChatTab(chat, "Seen my roses?").requireActivity()
        val screen = { PeopleSeed.find(activity, BaseConversationDetailFragment::class.java) }
        val main = FragmentNavigator.getMainFragment()!!
        ComposeNodes.clickWhenShown(screen()!!.view, "Fern Friend")
        // The profile shows, its slide over the main screen ended: the main screen's view is gone, to be made again on back.
        AppLaunch.runUntil { "Fern Friend" in ComposeNodes.texts(PeopleSeed.find(activity, ProfileFragment::class.java) { it.isResumed }?.view) && main.view == null }

        // Back: the chat tab, marked, shows the conversation; Home then Chat switch away from it and back to it.
        AppLaunch.pressBack(activity)
        fun chatShown() = main.viewModel.chatTab.isSelected && screen()?.view?.let(ViewTaps::seen) == true && screen()!!.shows("Seen my roses?")
        AppLaunch.runUntil { chatShown() }
        assertTrue("screens shown: ${FeedSeed.shown(activity)}", chatShown())
        ComposeNodes.clickTagged(activity.window.decorView, main.viewModel.mainTab.testTag)
        AppLaunch.runUntil { main.viewModel.mainTab.isSelected && !chatShown() }
        ComposeNodes.clickTagged(activity.window.decorView, main.viewModel.chatTab.testTag)
        AppLaunch.runUntil { chatShown() }
        assertTrue("screens shown: ${FeedSeed.shown(activity)}", chatShown())
    }
}

/** A member's own realtime connection to the stand-in's socket, signed in with [token] (not yet connected). */
internal fun standInPusher(token: String) = Pusher(BuildConfig.PUSHER_KEY, PusherOptions().apply {
    val server = URI(StandInServer.server.baseUrl())
    setHost(server.host)
    setWsPort(server.port)
    setEncrypted(false)
    setAuthorizer(HttpAuthorizer("${StandInServer.server.baseUrl()}pusher/auth").apply {
        setHeaders(mapOf("Authorization" to "Bearer $token"))
    })
})
