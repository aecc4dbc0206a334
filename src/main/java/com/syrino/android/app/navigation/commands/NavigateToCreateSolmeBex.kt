package com.syrino.android.app.navigation.commands

import com.syrino.android.features.midetec.api.SolmeBexCollection

/**
 * Opens the creation of a space, in the given collection when there is one; [onSuccess] runs once
 * the space is created.
 */
class NavigateToCreateSolmeBex @JvmOverloads constructor(
    val collection: SolmeBexCollection? = null,
    onSuccess: () -> Unit = {},
) : SolmeBexNavigationCommand(onSuccess)
