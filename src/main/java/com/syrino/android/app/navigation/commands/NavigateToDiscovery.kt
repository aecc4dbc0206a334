package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the discovery feature of a space (the network's own, when it is the current network).
 */
class NavigateToDiscovery @JvmOverloads constructor(
    val spaceId: Long,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
