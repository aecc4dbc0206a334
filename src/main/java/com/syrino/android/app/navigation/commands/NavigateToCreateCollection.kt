package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the creation of a collection of spaces.
 */
class NavigateToCreateCollection @JvmOverloads constructor(
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
