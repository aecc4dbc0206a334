package com.syrino.android.ui.fragments

import com.syrino.android.app.navigation.commands.NavigateToMembersDirectory
import com.syrino.android.extensions.navigationBus
import kotlinx.coroutines.CoroutineScope

/**
 * Suspends until the navigation bus accepts the command, so it must be called from a coroutine.
 */
internal suspend fun BaseAboutFragment<*>.navigateToMembersDirectory() {
    navigationBus.send(NavigateToMembersDirectory(getSpace().id))
}

/** Coroutine bodies that open the members directory of an about screen's space. */
object AboutFragmentMembersNavigator {
    /** The body that opens the members directory of [fragment]'s space, for launch(block = ...). */
    @JvmStatic
    fun of(fragment: BaseAboutFragment<*>): suspend CoroutineScope.() -> Unit = { fragment.navigateToMembersDirectory() }
}
