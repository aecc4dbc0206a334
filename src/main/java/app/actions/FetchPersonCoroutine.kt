/*
 * Wraps a profile model and a user id so that fetchPerson can run later from a coroutine.
 */
package app.actions

import com.syrino.android.features.profile.models.YourProfileFragmentModel

class FetchPersonCoroutine(
    private val model: YourProfileFragmentModel,
    private val userId: Long
) {
    suspend operator fun invoke() {
        model.fetchPerson(userId)
    }
}
