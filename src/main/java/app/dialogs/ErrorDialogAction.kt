package app.dialogs

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * The OK of an error dialog shown when a screen could not load what it shows (kind 22: a space's
 * notification settings): the user is taken back from that screen.
 */
class ErrorDialogAction(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        FragmentNavigator.handleBackPressed()
    }
}
