/*
 * Fetches one member by user id from the list model's member service.
 */
package app.badges.coroutines

import com.syrino.android.features.badges.viewmodels.BadgeListFragmentModel

suspend fun BadgeListMemberLoadCoroutine(
    model: BadgeListFragmentModel,
    userId: Long,
) = model.memberService.getMember(userId)
