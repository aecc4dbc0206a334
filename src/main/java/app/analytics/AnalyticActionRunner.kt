package app.analytics

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.dialogs.LoadingDialog
import java.io.Serializable

/**
 * Success handler of a request that showed the loading dialog (kind 5: deleting a post from its
 * action bar): the loading dialog closes.
 */
class AnalyticActionRunner(val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        LoadingDialog.close()
    }
}
