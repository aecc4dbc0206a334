package app.actions4

import com.syrino.android.app.navigation.FragmentNavigator

/**
 * Small click and completion callbacks chosen by kind. Kind 8 is the back (or close) button of
 * the private responses settings screen. Kind 7 (a preview's call to action), kind 10 (the end of
 * a GIF autoplay save, whose switch already shows the new value) and kind 29 (dismissing the
 * join-the-space dialog) have nothing more to do.
 */
class StartupTaskLambda(val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            8 -> FragmentNavigator.handleBackPressed()
            else -> Unit
        }
    }
}
