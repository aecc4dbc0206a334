package com.syrino.android.features.chat

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.chat.fragments.ConversationMemberFragment
import com.syrino.android.features.profile.screens.ProfileFragment

/**
 * What a conversation screen is and does for its header and messages: which conversation it
 * shows, and where tapping a member, the member list or the chat's title leads.
 */
interface ConversationDetailFragmentInterface {

    val conversationId: Long

    /** Reloads the conversation because something outside this screen changed it. */
    fun externalRefresh()

    fun navigateToPersonProfile(userId: Long) {
        FragmentNavigator.showFragment(ProfileFragment.createForUser(userId))
    }

    /**
     * The members of the space whose all-member chat this is (the chat's id is the space's).
     */
    fun navigateToChatMembers() {
        ConversationMemberFragment.create(
            spaceId = conversationId,
            mode = ConversationMemberFragment.ConversationMemberListMode.PROFILE_VIEWER
        ).show()
    }

    /**
     * Who is in [conversation], each opening their profile.
     */
    fun navigateToChatInfoWithConversation(conversation: Conversation) {
        ConversationMemberFragment.create(
            mode = ConversationMemberFragment.ConversationMemberListMode.PROFILE_VIEWER,
            partialConversationMembers = conversation.pairedMembers,
            memberCount = conversation.memberCount
        ).show()
    }
}
