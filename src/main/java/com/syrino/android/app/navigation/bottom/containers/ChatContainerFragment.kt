package com.syrino.android.app.navigation.bottom.containers

import com.syrino.android.features.chat.fragments.ConversationListFragment
import com.syrino.android.features.bottomtabs.api.NavigationType
import com.syrino.android.features.bottomtabs.api.ChatNavigation

/**
 * The chat tab's container: the list of conversations, and the screens opened from it.
 */
@NavigationType(ChatNavigation::class)
class ChatContainerFragment : ContainerFragment() {
    override val initialFragment: InitialFragment
        get() = InitialFragment(ConversationListFragment())
}
