package app.actions6

import com.syrino.android.app.callbacks.MNAction

/**
 * The step that follows the introduction-post question when a user's profile is saved: it runs
 * whether the old introduction post was deleted or kept.
 */
fun interface IntroductionAction : MNAction
