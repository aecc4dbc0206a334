package com.syrino.android.app.navigation.commands

/**
 * Clears the main tab back to the network's first screen.
 */
class PopToNetworkRoot @JvmOverloads constructor(
    onSuccess: () -> Unit = {},
) : SolmeBexNavigationCommand(onSuccess)
