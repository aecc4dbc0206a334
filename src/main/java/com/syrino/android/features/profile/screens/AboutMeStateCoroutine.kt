package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.models.GeneratedAboutMeState
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Asks for generated about-me suggestions from the default state of the section.
 */
class AboutMeStateCoroutine(
    private val state: GeneratedAboutMeState.Default,
    @Suppress("unused") private val completion: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        state.getSuggestions()
    }
}
