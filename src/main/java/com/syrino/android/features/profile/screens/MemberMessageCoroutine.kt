/*
 * Wraps opening the pair conversation with [person] in a class that is a suspend function of a
 * CoroutineScope. It can then be passed whole as the block of a coroutine builder such as launch.
 * The work happens when that coroutine runs.
 */
package com.syrino.android.features.profile.screens

import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.Person
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Opens the private conversation between the current user and [person] from their profile.
 */
class MemberMessageCoroutine(
    private val person: Person,
    @Suppress("unused") private val userScope: MNUserScope,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The person given at construction is the only input passed on.
        PairConversationDetailFragment.launchForMember(person)
    }
}
