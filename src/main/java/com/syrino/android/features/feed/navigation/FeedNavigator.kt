/*
 * Decides whether a space's feed counts as in context: it does when the space is the current
 * network, is already in context, or is an ownable type the current user belongs to.
 */
package com.syrino.android.features.feed.navigation

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.SpaceType
import com.syrino.android.data.models.User

@StabilityInferred(parameters = 1)
object FeedNavigator
{
    @JvmStatic
    fun isFeedInContext(spaceId: Long, spaceType: SpaceType): Boolean
    {
        // Branches are tried top to bottom and stop at the first true one, so the membership
        // lookup only runs when both earlier checks fail.
        return when
        {
            spaceId == Network.current().id -> true
            SpaceContext.isSpaceInContext(spaceId) -> true
            SpaceType.isOwnableType(spaceType) && User.current().isMemberOf(spaceId, spaceType) -> true
            else -> false
        }
    }
}
