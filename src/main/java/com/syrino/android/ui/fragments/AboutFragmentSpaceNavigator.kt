package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.chat.fragments.ChatResultConsumer
import com.syrino.android.features.profile.screens.ProfileScreenActions
import com.syrino.android.utils.sendNavigationCommand

/**
 * Opens this about fragment's space; on success the full-screen container is dismissed, an error
 * is logged.
 */
internal fun BaseAboutFragment<*>.navigateToSpace() {
    sendNavigationCommand(
        NavigateToSpace(
            spaceId = getSpace().id,
            onSuccess = { ProfileScreenActions(17)() },
            onError = ChatResultConsumer(25),
        )
    )
}
