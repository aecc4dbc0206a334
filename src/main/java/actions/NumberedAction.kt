package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * Gutter actions of the quiz's leave-confirmation dialog, chosen by [kind]: 18 leaves the quiz by
 * navigating back; 19 keeps the user on the quiz, so nothing runs beyond the dialog closing.
 */
class NumberedAction(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            18 -> FragmentNavigator.navigateBack()
            19 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
