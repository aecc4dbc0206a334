package com.syrino.android.features.chat.fragments

import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.pusher.client.channel.PresenceChannel
import com.pusher.client.channel.PresenceChannelEventListener
import com.pusher.client.channel.PusherEvent
import com.pusher.client.channel.User
import com.syrino.android.AppLaunch
import com.syrino.android.ComposeNodes
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.ProfileFragment
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.app.navigation.bottom.containers.ChatContainerFragment
import com.syrino.android.app.navigation.bottom.viewmodels.MainFragmentModel
import com.syrino.android.features.chat.data.Conversations
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.dialogs.compose.SmallDialog
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A host with Fern and Ivy: a pair chat with Fern, and a group chat of the three. */
private class Club(tag: String) {
    val hostEmail = "host@$tag.chat.example.org"
    val networkId = StandInServer.seedNetwork("Chat Club", hostEmail)
    val hostToken = StandInServer.userToken(networkId, hostEmail)
    val fernId = PeopleSeed.addMember(networkId, "fern@$tag.chat.example.org", "Fern", "Friend")
    val ivyId = PeopleSeed.addMember(networkId, "ivy@$tag.chat.example.org", "Ivy", "Green")
    val fernToken = StandInServer.userToken(networkId, "fern@$tag.chat.example.org")
    val ivyToken = StandInServer.userToken(networkId, "ivy@$tag.chat.example.org")
    val pairId = chat("$fernId")
    val groupId = chat("$fernId,$ivyId")

    private fun chat(userIds: String) =
        StandInServer.call("GET", "conversations/with_members?user_ids=$userIds", hostToken).asJsonObject.get("id").asLong

    fun says(token: String, conversationId: Long, text: String) {
        StandInServer.call("POST", "conversations/$conversationId/messages", token, """{"text":"$text"}""")
    }
}

/** Starts the app signed in as [email] and opens the chat tab: its screen, the chat list. */
private fun openChatList(networkId: Long, email: String): Pair<MainFragment, ConversationListFragment> {
    val activity = PeopleSeed.startSignedIn(networkId, email)
    val main = activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment
    main.switchToConversationsTab()
    AppLaunch.runUntil { PeopleSeed.find(activity, ConversationListFragment::class.java)?.view?.isShown == true }
    return main to PeopleSeed.find(activity, ConversationListFragment::class.java)!!
}

/** Whether [avatar] draws its online dot: a circle in the success colour. */
private fun drawsOnlineDot(avatar: AvatarView): Boolean {
    val dot = MNColor.fillSuccessColor.get(avatar)
    var drawn = false
    avatar.draw(object : Canvas() {
        override fun drawCircle(cx: Float, cy: Float, radius: Float, paint: Paint) {
            if (paint.color == dot) drawn = true
        }
    })
    return drawn
}

/** Whether a row of [screen] shows all of [texts]. */
private fun shows(screen: View?, vararg texts: String) = ComposeNodes.texts(screen).any { row -> texts.all { it in row } }

/**
 * The chat list in the chat tab: a member's pair and group conversations, each titled with its
 * other members and showing its last message; its menu marks them all read; a tapped row opens in
 * the chat tab; and the empty state of a member with no conversation.
 */
@RunWith(RobolectricTestRunner::class)
class ConversationListTest {

    /** Each test starts as a new process would, with no conversations listed (the app's singletons outlive a test). */
    @Before
    fun noConversationsYet() {
        Conversations.searchTerm = ""
        Conversations.clear()
    }


    @Test
    fun chatListShowsPairAndGroupRowsMarksThemReadAndOpensATappedOne() {
        val club = Club("list")
        club.says(club.fernToken, club.pairId, "Seeds are in")
        StandInServer.call("PATCH", "networks/${club.networkId}/me", club.ivyToken, """{"avatar_url":"https://example.org/ivy.png"}""")
        club.says(club.ivyToken, club.groupId, "Bring gloves")
        val (main, list) = openChatList(club.networkId, club.hostEmail)
        AppLaunch.runUntil { shows(list.view, "Fern Friend, Ivy Green", "Ivy: Bring gloves") }

        // The pair is titled by its other member and shows the message as it is; the group by its
        // other members (with their avatars), each message with its writer.
        assertTrue(ComposeNodes.texts(list.view).toString(), shows(list.view, "Fern Friend", "Seeds are in"))
        assertTrue(ComposeNodes.texts(list.view).toString(), shows(list.view, "Fern Friend, Ivy Green", "Ivy: Bring gloves"))
        val group = Conversations.findConversationById(club.groupId)!!
        assertTrue(group.isGroupChat)
        assertEquals(listOf("https://example.org/ivy.png"), group.avatarUrls)

        // The list's title menu (its ellipsis) opens a popup whose "Mark all read" the user taps.
        list.titleComponent.model.getRightItem("ID:Secondary_Right_Action")!!.signalClick()
        val activity = list.requireActivity()
        AppLaunch.runUntil { activity.supportFragmentManager.fragments.any { it is SmallDialog } }
        val menu = activity.supportFragmentManager.fragments.filterIsInstance<SmallDialog>().single()
        AppLaunch.runUntil { "Mark all read" in ComposeNodes.texts(menu.view) }
        // Private chat is off in this network (its flag): the menu offers no "Show only private chats".
        assertFalse(ComposeNodes.texts(menu.view).toString(), activity.getString(R.string.messages_show_only_private_chats) in ComposeNodes.texts(menu.view))
        ComposeNodes.click(menu.view, "Mark all read")
        fun unreadOnServer() = StandInServer.call("GET", "conversations/${club.pairId}", club.hostToken)
            .asJsonObject.get("unread_message_count").asInt
        AppLaunch.runUntil { !menu.isAdded && unreadOnServer() == 0 }
        assertFalse(menu.isAdded)
        assertEquals(0, unreadOnServer())

        // A tap on the pair's row opens the conversation in the chat tab, over the list.
        ComposeNodes.click(list.view, "Seeds are in")
        val chatTab = { (main.childFragmentManager.findFragmentById(main.viewModel.chatTab.tabId) as ChatContainerFragment).currentChildFragment }
        AppLaunch.runUntil { shows((chatTab() as? BaseConversationDetailFragment)?.view, "Seeds are in") }
        assertEquals(club.pairId, (chatTab() as BaseConversationDetailFragment).conversation.id)
        assertEquals(MainFragmentModel.MainTabs.MAIN_CONTENT.ordinal, main.viewModel.pagerState.currentPage)
    }

    @Test
    fun aMemberOnlineShowsTheirDotInTheBarUntilTheyLeave() {
        val club = Club("online")
        // The bar of members above the list is offered to a member whose private chat is on: the network's flag.
        StandInServer.setNetworkSettings(club.networkId, club.hostEmail, """{"enabled_features":{"private_chat":true}}""")
        val (_, list) = openChatList(club.networkId, club.hostEmail)
        val fern = { ViewTaps.all(list.view).filterIsInstance<AvatarView>().firstOrNull { it.model.id == club.fernId && ViewTaps.seen(it) } }
        AppLaunch.runUntil { fern() != null }
        assertFalse(drawsOnlineDot(fern()!!))

        // Fern comes online: her avatar in the host's bar shows the dot, and she sees the host online.
        val hostId = PeopleSeed.memberId(club.networkId, club.hostToken)
        val fernOnline = PresenceSocket(club.fernToken, Network.current().presenceChannelName)
        AppLaunch.runUntil { fern()?.let(::drawsOnlineDot) == true && fernOnline.channel.users.any { it.id == "$hostId" } }
        assertTrue(drawsOnlineDot(fern()!!))
        assertTrue(fernOnline.channel.users.map { it.id }.toString(), fernOnline.channel.users.any { it.id == "$hostId" })

        // She leaves: her dot goes.
        fernOnline.pusher.disconnect()
        AppLaunch.runUntil { fern()?.let(::drawsOnlineDot) == false }
        assertFalse(drawsOnlineDot(fern()!!))
    }

    @Test
    fun aMemberWithoutConversationsSeesTheEmptyState() {
        val hostEmail = "host@empty.chat.example.org"
        val networkId = StandInServer.seedNetwork("Quiet Club", hostEmail)
        val (_, list) = openChatList(networkId, hostEmail)
        val empty = RuntimeEnvironment.getApplication().getString(R.string.chat_no_conversations_message)
        fun emptyStateShown() = list.emptyComponent.view?.isShown == true && texts(list.emptyComponent.view!!).contains(empty)
        AppLaunch.runUntil { emptyStateShown() }

        assertTrue(emptyStateShown())
        assertTrue(Conversations.conversations.isEmpty())
    }

    /** Another member's own realtime connection, on the network's presence channel. */
    private class PresenceSocket(token: String, channelName: String) {
        val pusher = standInPusher(token)
        val channel: PresenceChannel

        init {
            pusher.connect()
            channel = pusher.subscribePresence(channelName, object : PresenceChannelEventListener {
                override fun onEvent(event: PusherEvent) {}
                override fun onSubscriptionSucceeded(channelName: String) {}
                override fun onAuthenticationFailure(message: String, e: Exception?) {}
                override fun onUsersInformationReceived(channelName: String, users: Set<User>) {}
                override fun userSubscribed(channelName: String, user: User) {}
                override fun userUnsubscribed(channelName: String, user: User) {}
            })
            AppLaunch.runUntil { channel.isSubscribed }
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}

/** Search in the chat list (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationListSearchTest {

    @Test
    fun searchingTheListKeepsTheConversationsWithTheNamedMember() {
        val club = Club("search")
        // The search icon is offered to a member whose private chat is on: the network's flag.
        StandInServer.setNetworkSettings(club.networkId, club.hostEmail, """{"enabled_features":{"private_chat":true}}""")
        club.says(club.fernToken, club.pairId, "Seeds are in")
        club.says(club.ivyToken, club.groupId, "Bring gloves")
        val (_, list) = openChatList(club.networkId, club.hostEmail)
        AppLaunch.runUntil { shows(list.view, "Seeds are in") && shows(list.view, "Bring gloves") }
        // The members online show in the bar above the list, each at the bar's avatar size.
        fun online() = ViewTaps.all(list.view).filterIsInstance<AvatarView>().filter(ViewTaps::seen)
        AppLaunch.runUntil { online().isNotEmpty() }
        assertTrue(online().isNotEmpty() && online().all { it.width == it.size.getDimenFromAvatarSize(it) })

        // The title's search icon opens the search bar; "Ivy" leaves the group chat only, and it stays listed.
        AppLaunch.runUntil { list.titleComponent.model.getRightItem("ID:Tertiary_Right_Action") != null }
        list.titleComponent.model.getRightItem("ID:Tertiary_Right_Action")!!.signalClick()
        AppLaunch.runUntil { list.searchBarComponent.view?.findViewById<EditText>(R.id.search_input)?.let(ViewTaps::seen) == true }
        val input = list.searchBarComponent.view!!.findViewById<EditText>(R.id.search_input)!!
        ViewTaps.type(input, "Ivy")
        AppLaunch.runUntil { !shows(list.view, "Seeds are in") && shows(list.view, "Bring gloves") && Conversations.conversations.map { it.id } == listOf(club.groupId) }
        assertEquals(listOf(club.groupId), Conversations.conversations.map { it.id })
        assertTrue(ComposeNodes.texts(list.view).toString(), shows(list.view, "Fern Friend, Ivy Green", "Ivy: Bring gloves"))
    }
}

/** A group chat's members, each opening their profile (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationMembersTest {

    @Test
    fun aGroupChatsTitleListsItsOtherMembersEachOpeningTheirProfile() {
        val club = Club("members")
        // Rows of members with whom private chat is off are disabled: the host allows it.
        StandInServer.setNetworkSettings(club.networkId, club.hostEmail, """{"enabled_features":{"private_chat":true}}""")
        club.says(club.ivyToken, club.groupId, "Bring gloves")
        val (_, list) = openChatList(club.networkId, club.hostEmail)
        AppLaunch.runUntil { shows(list.view, "Bring gloves") }
        ComposeNodes.click(list.view, "Bring gloves")
        val activity = list.requireActivity()
        val chat = { PeopleSeed.find(activity, BaseConversationDetailFragment::class.java) { it.conversation.id == club.groupId } }
        AppLaunch.runUntil { chat()?.titleHeader?.model?.getCenterItems()?.isNotEmpty() == true }

        // The chat's title opens its members: Fern and Ivy, not the host; a tap on Fern opens her profile.
        chat()!!.titleHeader.model.getCenterItems().single().signalClick()
        val members = { PeopleSeed.find(activity, ConversationMemberFragment::class.java)?.view }
        AppLaunch.runUntil { "Ivy Green" in ViewTaps.texts(members()) }
        val shown = ViewTaps.texts(members())
        assertTrue(shown.toString(), "Fern Friend" in shown && "Host Lee" !in shown)
        // Its title counts the chat's members.
        assertTrue(shown.toString(), activity.getString(R.string.conversation_total_members, "3", activity.getString(R.string.text_total_members)) in shown)
        ViewTaps.click(members(), "Fern Friend")
        val profile = { PeopleSeed.find(activity, ProfileFragment::class.java)?.viewModel?.personState as? PersonState.Success }
        AppLaunch.runUntil { profile() != null }
        assertEquals(club.fernId, profile()!!.person.id)
    }
}

/** Members picked for a new chat (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationMembersPickTest {

    @Test
    fun membersPickedForANewChatOpenTheirGroupChat() {
        val club = Club("pick")
        StandInServer.setNetworkSettings(club.networkId, club.hostEmail,
            """{"enabled_features":{"private_chat":true,"individual_private_chat_control":true}}""")
        club.says(club.ivyToken, club.groupId, "Bring gloves")
        val (_, list) = openChatList(club.networkId, club.hostEmail)
        AppLaunch.runUntil { shows(list.view, "Bring gloves") }

        // The list's new-chat button lists the members to pick; Fern and Ivy picked, Next opens their chat with the host.
        list.titleComponent.model.getRightItems().first { (it as? IconGutterModel)?.iconResId == R.drawable.ic_add }.signalClick()
        val activity = list.requireActivity()
        val members = { PeopleSeed.find(activity, ConversationMemberFragment::class.java)?.view }
        AppLaunch.runUntil { ViewTaps.texts(members()).containsAll(listOf("Fern Friend", "Ivy Green")) }
        ViewTaps.click(members(), "Fern Friend")
        ViewTaps.click(members(), "Ivy Green")
        // Fern tapped again is unpicked: the bar of picked members holds Ivy alone, the title counts one; a tap picks her again.
        ViewTaps.click(members(), "Fern Friend")
        val picked = { ViewTaps.all(PeopleSeed.find(activity, ConversationMemberFragment::class.java)?.avatarBar?.view)
            .filterIsInstance<AvatarView>().filter(ViewTaps::seen).map { it.model.id } }
        val oneSelected = activity.getString(R.string.conversation_total_members, "1", activity.getString(R.string.text_selected))
        AppLaunch.runUntil { picked() == listOf(club.ivyId) && oneSelected in ViewTaps.texts(members()) }
        assertEquals(listOf(club.ivyId), picked())
        assertTrue(ViewTaps.texts(members()).toString(), oneSelected in ViewTaps.texts(members()))
        ViewTaps.click(members(), "Fern Friend")
        AppLaunch.runUntil { ViewTaps.tapText(members(), "Next") }
        val chat = { PeopleSeed.find(activity, PairConversationDetailFragment::class.java) }
        AppLaunch.runUntil { chat()?.shows("Bring gloves") == true }
        assertEquals(club.groupId, chat()!!.conversation.id)
    }
}

/** A member with no conversation picks one member from the chat list's empty state: their pair chat opens (a class of its own: a fresh process). */
@RunWith(RobolectricTestRunner::class)
class ConversationMembersPairTest {

    @Test
    fun theEmptyStatesButtonListsMembersAndATapOpensThePairChat() {
        val hostEmail = "host@pair.chat.example.org"
        val networkId = StandInServer.seedNetwork("Pair Club", hostEmail)
        val wrenId = PeopleSeed.addMember(networkId, "wren@pair.chat.example.org", "Wren", "Quill")
        // Rows of members one can't chat with privately are disabled: the host allows private chats.
        StandInServer.setNetworkSettings(networkId, hostEmail, """{"enabled_features":{"private_chat":true}}""")
        val (_, list) = openChatList(networkId, hostEmail)
        AppLaunch.runUntil { list.emptyComponent.view?.isShown == true }

        // Without group chats the empty state's button lists members to pick one; a tap on Wren opens the chat with her.
        list.emptyComponent.model.signalClick()
        val activity = list.requireActivity()
        val members = { PeopleSeed.find(activity, ConversationMemberFragment::class.java)?.view }
        AppLaunch.runUntil { "Wren Quill" in ViewTaps.texts(members()) }
        assertFalse("Host Lee" in ViewTaps.texts(members()))
        ViewTaps.click(members(), "Wren Quill")
        val chat = { PeopleSeed.find(activity, PairConversationDetailFragment::class.java) }
        AppLaunch.runUntil { chat()?.conversation?.pairedMember != null }
        assertEquals(wrenId, chat()!!.conversation.pairedMember!!.id)
    }
}
