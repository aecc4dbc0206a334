package app.navigation

import com.syrino.android.app.network.CommandError

/**
 * Receives the error of a launch to a network's first destination, so the launcher can report it.
 */
interface EventCallback : (CommandError) -> Unit
