package app.solmebex

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Ends the busy state of a button once the request it started has finished. Kinds 0, 1, 11 and
 * 12 get the request's error (a join, an account deletion, a profile photo commit) and show it;
 * kinds 2, 3, 9, 10 and 13 get the result of a sign-out. [T] is whatever the caller's request
 * hands over.
 */
class ModelCallback<T>(val button: ButtonModel, val kind: Int) : MNConsumer<T>, Serializable {
    override fun acceptThrows(value: T) {
        when (kind) {
            0, 1, 11, 12 -> {
                val error = value as CommandError
                button.markIdle()
                DialogUtil.showError(error)
            }
            // A successful sign-out relaunches the app; a failed one has shown its error dialog
            // before it reports here.
            else -> button.markIdle()
        }
    }
}
