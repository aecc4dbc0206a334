package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * A navigation command carried out by the main tab's container (spaces and their features).
 */
abstract class SolmeBexNavigationCommand(
    override val onSuccess: () -> Unit = {},
    override val onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : NavigationCommand() {

    /**
     * Whether the main tab handles this command; commands that open other tabs' screens say no.
     */
    open fun shouldBeHandledByMainTab(): Boolean = true
}
