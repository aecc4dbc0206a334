package com.syrino.android.features.profile.screens

import com.syrino.android.features.profile.constants.ProfileScrollTarget
import kotlinx.coroutines.CoroutineScope

/**
 * Loads member [id] into [fragment]'s model, then scrolls the profile to [target].
 */
class ProfileScrollTask(
    private val fragment: ProfileFragment,
    private val id: Long,
    private val target: ProfileScrollTarget
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.viewModel.fetchPerson(id, target)
    }
}
