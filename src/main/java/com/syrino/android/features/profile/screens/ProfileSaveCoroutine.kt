/*
 * A suspending block that, whenever it is invoked in a coroutine scope, sends one navigation
 * command built from the stored space's id and does nothing with the scope itself.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import com.syrino.android.utils.sendNavigationCommand
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens a space from the chips of a profile's space list.
 */
class ProfileSaveCoroutine(
    private val space: SolmeBexMicroWithRoleData,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        sendNavigationCommand(NavigateToSpace(space.id))
    }
}
