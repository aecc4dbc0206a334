package com.syrino.android.app.navigation.commands

/**
 * Opens the current user's own settings.
 */
class NavigateToPersonalSettings @JvmOverloads constructor(
    override val onSuccess: () -> Unit = {},
) : NavigationCommand()
