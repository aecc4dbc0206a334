package com.syrino.android.features.members.screens

import androidx.fragment.app.Fragment
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType

/**
 * One tab of a space's member lists: its list type, the fragment that shows it and its title.
 */
data class MemberListItem(
    val type: MemberListType,
    val fragment: Fragment,
    val title: String
)
