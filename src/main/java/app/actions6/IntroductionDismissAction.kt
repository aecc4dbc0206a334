package app.actions6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * Runs the captured introduction step once the user declined to delete the old introduction
 * post (kind 1).
 */
class IntroductionDismissAction(@JvmField val action: IntroductionAction, @JvmField val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        when (kind) {
            1 -> MNCallback.safeInvoke(action)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
