package callbacks

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Told that the purchases page has been launched (kind 28). The settings row that opens it marks
 * nothing busy, so there is nothing to restore.
 */
class PurchasesCallback(@JvmField val kind: Int) : MNAction, Serializable {

    override fun runThrows() {
        when (kind) {
            28 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
