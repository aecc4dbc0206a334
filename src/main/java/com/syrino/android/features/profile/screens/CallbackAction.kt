package com.syrino.android.features.profile.screens

import kotlin.coroutines.Continuation

/**
 * The profile edit preview's "scrolled to the target" callback: the preview has no view model to
 * tell, so reaching the target runs nothing.
 */
class CallbackAction(
    val kind: Int,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {}
}
