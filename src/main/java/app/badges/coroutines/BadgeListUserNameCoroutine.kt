/*
 * Starts a badge list for a user by storing the ids and resetting paging on the model. It then
 * loads the member on the IO dispatcher and writes either the first name or an error flag into the
 * screen state.
 */
package app.badges.coroutines

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.components.models.BadgeListScreenModel
import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update
import timber.log.Timber

suspend fun BadgeListUserNameCoroutine(
    model: BadgeListFragmentModel,
    userId: Long,
    customFieldId: Long,
) {
    model.userId = userId
    model.customFieldId = customFieldId
    // Because BadgeListPageLoadCoroutine reads pageIndex, later page loads begin again at page 1.
    model.pageIndex = 1

    val result = withContext(model.ioDispatcher) {
        BadgeListMemberLoadCoroutine(model, userId)
    }

    when (result) {
        is SimpleResult.Success -> {
            val member = result.data
            model._badgeListScreenModel.update {
                it.copy(userName = member.firstName, isLoading = false)
            }
        }
        is SimpleResult.Failure -> {
            Timber.e("Failed to load the user's name", result.error)
            // On failure, loading ends and hasError is raised.
            model._badgeListScreenModel.update { it.copy(hasError = true, isLoading = false) }
        }
    }
}
