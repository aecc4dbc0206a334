package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the table of contents of a course space, joining through the referral or invite token when there is one.
 */
class NavigateToTableOfContents @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
