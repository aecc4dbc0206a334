/*
 * Requests one page of a user's segments for a custom field, taking the page number from the
 * model's pageIndex.
 */
package app.badges.coroutines

import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel

suspend fun BadgeListPageLoadCoroutine(
    model: BadgeListFragmentModel,
    userId: Long,
    customFieldId: Long,
) = model.segmentRepository.getUserSegments(
    userId = userId,
    customFieldId = customFieldId,
    page = model.pageIndex,
    // Page size
    perPage = 25,
)
