package app.preferences

import com.syrino.android.app.callbacks.MNAction

/**
 * The step that runs after a user preference was saved on the server.
 */
fun interface PreferenceUpdateAction : MNAction
