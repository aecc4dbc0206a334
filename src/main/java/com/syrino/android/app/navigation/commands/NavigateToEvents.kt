package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the events of a space, on one list of them when given.
 */
class NavigateToEvents @JvmOverloads constructor(
    val spaceId: Long,
    val listType: String? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
