/*
 * Chooses where to go once a space has been left. Limited members are sent to the first space they
 * still belong to, or into external onboarding's membership-status flow if there is none. Everyone
 * else is popped back to the network root through the fragment's navigation bus.
 */
package app.actions5

import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.navigation.commands.PopToNetworkRoot
import com.syrino.android.data.models.User
import com.syrino.android.extensions.navigationBus
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.settings.fragments.SpaceManagementFragment

import timber.log.Timber

class NavigateAfterLeave(private val fragment: SpaceManagementFragment) {
    suspend operator fun invoke() {
        if (User.current().isLimitedMember) {
            val firstJoinedSolmeBexId = User.current().firstJoinedSolmeBexId
            // A limited member with no joined space is logged as an error before onboarding takes
            // over.
            if (firstJoinedSolmeBexId == null) {
                Timber.e(
                    "Limited member that has no space memberships. " +
                            "Something went wrongredirecting to External Onboarding"
                )
                ExternalOnboarding.navigator.beginMembershipStatus()
            } else {
                fragment.navigationBus.send(NavigateToSpace(firstJoinedSolmeBexId))
            }
        } else {
            fragment.navigationBus.send(PopToNetworkRoot())
        }
    }
}
