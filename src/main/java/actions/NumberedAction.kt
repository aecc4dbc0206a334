package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.navigation.FragmentNavigator
import java.io.Serializable

/**
 * Dialog gutter actions, chosen by [kind]. 0 is the dismiss gutter of the coursework dialog and 19
 * the stay gutter of the quiz's leave-confirmation dialog: nothing runs beyond the dialog closing.
 * 18 leaves the quiz by navigating back.
 */
class NumberedAction(@JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            18 -> FragmentNavigator.navigateBack()
            0, 19 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
