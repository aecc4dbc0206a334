package com.syrino.android.features.profile.screens

import kotlinx.coroutines.CoroutineScope

/**
 * Loads the person with [personId] into the fragment's view model.
 */
class FetchPersonSuspendLambda(private val fragment: YourProfileFragment, private val personId: Long) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The view model is read from the fragment when this runs, not when the object is built.
        val viewModel = fragment.viewModel
        viewModel.fetchPerson(personId)
    }
}
