/*
 * Extends SpaceContext with a secondary NonOwnableSpace, plus static helpers that read it from a
 * fragment.
 */
package com.syrino.android.app.navigation

import com.syrino.android.app.models.spaces.api.NonOwnableSpace
import com.syrino.android.ui.fragments.MBFragment

interface DualSpaceContext : SpaceContext {

    val secondarySpaceContext: NonOwnableSpace

    companion object {

        @JvmStatic
        val secondarySpace: NonOwnableSpace get() = getSecondarySpace(FragmentNavigator.getCurrentFragment())

        @JvmStatic
        fun getSecondarySpace(fragment: MBFragment?): NonOwnableSpace =
            (fragment as? DualSpaceContext)?.secondarySpaceContext ?: NonOwnableSpace.EMPTY
    }
}
