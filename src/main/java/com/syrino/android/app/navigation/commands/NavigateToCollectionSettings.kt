package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.api.SolmeBexCollection
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the settings of a collection of spaces.
 */
class NavigateToCollectionSettings @JvmOverloads constructor(
    val collection: SolmeBexCollection,
    override val onSuccess: () -> Unit = {},
    override val onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : NavigationCommand()
