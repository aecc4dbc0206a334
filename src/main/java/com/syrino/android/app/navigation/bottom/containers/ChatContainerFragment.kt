package com.syrino.android.app.navigation.bottom.containers

import android.os.Bundle
import android.view.View
import com.syrino.android.app.navigation.commands.NavigateToChat
import com.syrino.android.contexts.MBApplication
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

    /**
     * A conversation opened while this tab shows (NavigateToChat that the main tab leaves) opens here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        collectOnLifecycle(MBApplication.navigationBus.subscribe()) { command ->
            if (command is NavigateToChat && !command.shouldBeHandledByMainTab()) {
                launchConversation(command.conversation, command.inputFocused, command.onSuccess)
            }
        }
    }
}
