package com.syrino.android.app.navigation.commands

/**
 * Opens the invitation of new members to the current network.
 */
class NavigateToInviteMembers @JvmOverloads constructor(
    override val onSuccess: () -> Unit = {},
) : NavigationCommand()
