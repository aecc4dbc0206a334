package com.syrino.android.features.feed.screens

import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.features.midetec.fragments.SolmeBexFragment

/**
 * "See more" on the presence bar of a flex space's feed. Inside the flex space's own pager the
 * members tab is opened when the space has one; otherwise the space's member list opens as its
 * own screen.
 */
fun SolmeBexSeeMoreLoader(fragment: ContextualFeedFragment) {
    val space = fragment.primarySpaceContext
    val solmeBexFragment = fragment.parentFragment as? SolmeBexFragment
    val hasMembersTab = space.features.any { it.toOwnableSpaceFeature() == OwnableSpaceFeature.MEMBER_LIST }
    if (solmeBexFragment != null && hasMembersTab) {
        solmeBexFragment.switchToFeature(OwnableSpaceFeature.MEMBER_LIST)
    } else {
        SpaceMembersFragment.create(space).show()
    }
}
