package com.syrino.android.features.profile.screens

import kotlin.coroutines.Continuation

/**
 * The profile edit preview's "get about-me suggestions" callback: the preview has no server to
 * ask, so it runs nothing.
 */
class CourseworkRetryCallback(
    val kind: Int,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend () -> Unit {
    override suspend fun invoke() {}
}
