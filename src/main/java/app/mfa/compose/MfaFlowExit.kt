package app.mfa.compose

import com.syrino.android.app.navigation.FragmentNavigator

/**
 * Leaves the current step of the MFA setup through the navigator's back handling: back to the
 * previous step when the dialog has a backstack, else the dialog closes.
 */
internal fun exitFlow() {
    FragmentNavigator.handleBackPressed()
}
