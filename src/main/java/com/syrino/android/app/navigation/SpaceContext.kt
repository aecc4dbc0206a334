package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.fragments.MBFragment

/**
 * A screen that shows one space: that space is "in context" while the screen is current
 * (realtime updates and analytics of that space refer to it).
 */
interface SpaceContext {

    val primarySpaceContext: OwnableSpace

    companion object {

        /**
         * The space in context of the current screen, ignoring a dialog shown above it:
         * the screen's space, the current network for screens of the network, or
         * [OwnableSpace.EMPTY] for screens of no space.
         */
        @JvmStatic
        fun getPrimaryNonDialogSpace(): OwnableSpace = getPrimarySpace(FragmentNavigator.currentFragmentNonDialog)

        /**
         * The space in context of the current screen, a dialog's screen included.
         */
        @JvmStatic
        fun getPrimarySpace(): OwnableSpace = getPrimarySpace(FragmentNavigator.currentFragment)

        @JvmStatic
        fun getPrimarySpace(fragment: MBFragment?): OwnableSpace = when (fragment) {
            is SpaceContext -> fragment.primarySpaceContext
            is DisableSpaceContext, is EmptyNetworkContext, null -> OwnableSpace.EMPTY
            else -> if (Network.hasCurrent()) Network.current() else OwnableSpace.EMPTY
        }

        /**
         * Whether the space with this id is the one in context of the current screen.
         */
        @JvmStatic
        fun isSpaceInContext(spaceId: Long): Boolean {
            val space = getPrimarySpace()
            return space !== OwnableSpace.EMPTY && space.id == spaceId
        }
    }
}
