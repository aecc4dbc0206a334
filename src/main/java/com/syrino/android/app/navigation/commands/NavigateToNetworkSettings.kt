package com.syrino.android.app.navigation.commands

/**
 * Opens the settings of the current network.
 */
class NavigateToNetworkSettings @JvmOverloads constructor(
    override val onSuccess: () -> Unit = {},
) : NavigationCommand()
