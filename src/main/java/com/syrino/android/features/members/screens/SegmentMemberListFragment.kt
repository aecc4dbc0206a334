package com.syrino.android.features.members.screens

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Segment

/**
 * The member list of one segment (the members holding one custom-field answer) of the current
 * network, opened over the current screen: the members screen for that segment, as a popup.
 */
object SegmentMemberListFragment {
    @JvmStatic
    fun navigate(segment: Segment) {
        SpaceMembersFragment.create(Network.current(), segment, displayInPopup = true).show()
    }
}
