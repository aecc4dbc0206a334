/*
 * Loads one badge's details on the model's IO dispatcher through BadgeDetailFetchCoroutine, then
 * folds the outcome into the popup state flow back on the caller's context.
 */
package app.badges.coroutines

import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.components.models.BadgeDetailPopupModel
import com.syrino.android.features.badges.extensions.toAvatarModel
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.update

suspend fun BadgeDetailLoadCoroutine(
    model: BadgeDetailPopupFragmentModel,
    badgeId: Long,
) {
    val result = withContext(model.ioDispatcher) {
        BadgeDetailFetchCoroutine(model, badgeId)
    }

    when (result) {
        is SimpleResult.Success -> {
            val segment = result.data
            // A success without data is handled like a failure, so the popup shows the error state
            // instead of empty fields.
            if (segment == null) {
                model.popupModel.update { it.copy(isLoading = false, isError = true) }
            } else {
                // The error flag keeps its current value here
                model.popupModel.update {
                    it.copy(
                        isLoading = false,
                        avatar = segment.toAvatarModel(),
                        title = segment.title,
                        badgeId = segment.id,
                        description = segment.description,
                        memberCount = segment.memberCount,
                    )
                }
            }
        }
        is SimpleResult.Failure -> {
            // All three branches clear isLoading, so the popup never stays in the loading state
            // once this returns.
            model.popupModel.update { it.copy(isLoading = false, isError = true) }
        }
    }
}
