package actions

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Runs the captured [action] when a dialog gutter is pressed: kind 0 is the view-in-browser gutter
 * of the coursework dialog, kind 20 the quiz's leave gutter.
 */
class ChainedAction(@JvmField val action: MNAction?, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            0, 20 -> MNCallback.safeInvoke(action)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
