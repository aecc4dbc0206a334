package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.extensions.navigationBus

/**
 * Suspends until the navigation bus accepts the command, so it must be called from a coroutine.
 */
internal suspend fun BaseAboutFragment<*>.navigateToMembersDirectory() {
    navigationBus.send(NavigateToMembersDirectory(getSpace().id))
}
