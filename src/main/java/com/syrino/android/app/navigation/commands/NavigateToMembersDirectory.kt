package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.features.members.screens.SpaceMembersFragment.MemberListType

/**
 * Opens the members directory of a space, on one list of members when given.
 */
class NavigateToMembersDirectory @JvmOverloads constructor(
    val spaceId: Long,
    val listType: MemberListType? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
