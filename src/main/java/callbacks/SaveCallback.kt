package callbacks

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable
import timber.log.Timber

/**
 * Runs once the user's notification changes have been saved (kind 1); it records which value
 * ([isChecked]) the save carried.
 */
class SaveCallback(@JvmField val isChecked: Boolean, @JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            1 -> Timber.d("Saved notification changes: %s", isChecked)
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
