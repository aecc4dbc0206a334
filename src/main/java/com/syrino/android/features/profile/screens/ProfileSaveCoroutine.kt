package com.syrino.android.features.profile.screens

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.midetec.data.SolmeBexMicroWithRoleData
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The click of a space chip on a profile (LambdaDispatcher kind 10), run in the screen's scope:
 * opens [space]. [completion] is the continuation it resumes, null when started fresh.
 */
class ProfileSaveCoroutine(
    private val space: SolmeBexMicroWithRoleData,
    private val completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MBApplication.navigationBus.send(NavigateToSpace(space.id), scope)
    }
}
