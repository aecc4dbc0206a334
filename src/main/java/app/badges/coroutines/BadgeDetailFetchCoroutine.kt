/*
 * Runs the popup model's badge use case for one badge id and returns its result unchanged.
 */
package app.badges.coroutines

import com.syrino.android.features.badges.usecases.GetBadgeUseCase
import com.syrino.android.features.badges.viewmodels.BadgeDetailPopupFragmentModel

suspend fun BadgeDetailFetchCoroutine(
    model: BadgeDetailPopupFragmentModel,
    badgeId: Long,
) = model.getBadgeUseCase.invoke(badgeId)
