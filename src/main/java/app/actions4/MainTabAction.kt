/*
 * Chooses a main-container action by tab index: indices 0, 1, 2 and 4 return a Boolean telling
 * whether the current child fragment should be replaced, while 3 and every other index create a
 * fragment, show it in the container and return it.
 */
package app.actions4

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.bottom.containers.MainContainerFragment
import com.syrino.android.extensions.isCurrentNetwork
import com.syrino.android.features.carousel.screens.DiscoveryFragment
import com.syrino.android.features.events.screens.EventsFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment

/**
 * Actions for [MainContainerFragment]: some tell whether the current child fragment
 * should be replaced, the others create a fragment, show it and return it.
 */
class MainTabAction(
    private val container: MainContainerFragment,
    private val tabIndex: Int
) : () -> Any {

    /**
     * The return type is Any because branches yield either Boolean or a fragment, so callers must
     * check the type.
     */
    override fun invoke(): Any =
        when (tabIndex) {
            0 -> {
                val fragment = container.currentChildFragment as? EventsFragment

                // A different fragment type or a null space context gives null, and null != true
                // is true, so replacement is requested.
                fragment?.primarySpaceContext?.isCurrentNetwork() != true
            }
            1 -> {
                val fragment = container.currentChildFragment as? SpaceMembersFragment

                fragment?.primarySpaceContext?.isCurrentNetwork() != true
            }
            2 -> {
                container.currentChildFragment !is GlobalFeedFragment
            }
            3 -> {
                GlobalFeedFragment
                    .create()
                    .also(container::showFragment)
            }
            4 -> {
                val fragment = container.currentChildFragment as? DiscoveryFragment

                fragment?.primarySpaceContext?.isCurrentNetwork() != true
            }
            else -> {
                // Also reached for negative or larger indices, showing discovery for
                // Network.current().
                DiscoveryFragment
                    .forSpace(Network.current())
                    .also(container::showFragment)
            }
        }
}
