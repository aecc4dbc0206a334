package app.launch

import com.syrino.android.app.network.CommandError

/**
 * Receives the error of a space launch started for a shout-out, so its screen can report it.
 */
interface EventCallback : (CommandError) -> Unit
