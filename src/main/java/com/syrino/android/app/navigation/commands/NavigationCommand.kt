package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * A request to show a screen, sent over the navigation bus. [onSuccess] runs once the screen
 * shows, [onError] (or the default error dialog when it is null) when it can't be shown.
 */
abstract class NavigationCommand {
    open val onSuccess: () -> Unit = {}
    open val onError: MNConsumer<in CommandError>? = null

    /**
     * Whether a loading dialog shows while the command is carried out, to be closed when it ends.
     */
    open val usesLoadingDialog: Boolean
        get() = false

    val closeLoadingDialog: Boolean
        get() = usesLoadingDialog
}
