/*
 * Seeds a network whose settings turn on private chat and individual private chat control, gives
 * the host a pair conversation with one member, then signs the host in and switches to the chat
 * tab. The test passes once the chat list's title row holds an icon gutter with the add drawable,
 * polled until it appears.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.AppLaunch
import com.syrino.android.R
import com.syrino.android.StandInServer
import com.syrino.android.app.navigation.bottom.MainFragment
import com.syrino.android.features.members.screens.PeopleSeed
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The host lets members start private chats themselves: the chat list then offers its new-chat button. */
@RunWith(RobolectricTestRunner::class)
class PrivateChatCreationTest {

    @Test
    fun theChatListOffersANewChatOnceTheHostAllowsPrivateChats() {
        val hostEmail = "host@private-chat.example.org"
        val networkId = StandInServer.seedNetwork("Private Chat Club", hostEmail)
        StandInServer.setNetworkSettings(networkId, hostEmail,
            """{"enabled_features":{"private_chat":true,"individual_private_chat_control":true}}""")
        val memberId = PeopleSeed.addMember(networkId, "pia@private-chat.example.org", "Pia", "Chat")
        // The host opens a pair conversation with the member on the server before the app starts,
        // so the host already has a conversation when the list loads.
        StandInServer.call("GET", "conversations/with_members?user_ids=$memberId", StandInServer.userToken(networkId, hostEmail))
        val activity = PeopleSeed.startSignedIn(networkId, hostEmail)

        (activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container) as MainFragment).switchToConversationsTab()
        // Until the list fragment exists, the lookup yields null, and a null anywhere in the chain
        // makes the check false rather than throwing.
        fun newChatIcon() = PeopleSeed.find(activity, ConversationListFragment::class.java)?.titleComponent?.model?.getRightItems()
            ?.any { (it as? IconGutterModel)?.iconResId == R.drawable.ic_add } == true
        AppLaunch.runUntil { newChatIcon() }
        assertTrue("the chat list's new-chat button", newChatIcon())
    }
}
