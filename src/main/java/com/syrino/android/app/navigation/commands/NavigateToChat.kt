package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens a conversation, with the keyboard up on its input when [autoFocusInput] says so;
 * [isPair] marks a conversation between two members.
 */
class NavigateToChat @JvmOverloads constructor(
    val conversation: Conversation,
    autoFocusInput: Boolean = false,
    val isPair: Boolean = false,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError) {

    val inputFocused: Boolean = autoFocusInput

    /**
     * While the chat tab shows, the conversation opens there (ChatContainerFragment).
     */
    override fun shouldBeHandledByMainTab(): Boolean = FragmentNavigator.mainFragment?.viewModel?.chatTab?.isSelected != true
}
