package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.profile.screens.ProfileScreenActions
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens this about fragment's space, passing profile actions and a chat result consumer with the
 * command.
 */
internal fun BaseAboutFragment.navigateToSpace() {
    sendNavigationCommand(
        NavigateToSpace(
            spaceId = space.id,
            profileActions = ProfileScreenActions(17),
            chatResultConsumer = ChatResultConsumer(25),
        )
    )
}
