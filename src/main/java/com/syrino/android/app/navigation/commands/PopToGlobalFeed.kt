package com.syrino.android.app.navigation.commands

/**
 * Clears the main tab back to the network feed; without a feed, to the network's first screen
 * when [fallbackToNetworkRoot] says so.
 */
class PopToGlobalFeed @JvmOverloads constructor(
    val fallbackToNetworkRoot: Boolean = false,
    onSuccess: () -> Unit = {},
) : SolmeBexNavigationCommand(onSuccess)
