package app.dispatch4

import com.syrino.android.app.callbacks.MNAction
import java.io.Serializable

/**
 * Success handler of opening the content a gift was given on (kind 0: a comment, kind 1: a
 * post): runs [onSuccess].
 */
class SelectionSuccessHandler(val onSuccess: () -> Any?, val kind: Int) : MNAction, Serializable {
    override fun runThrows() {
        onSuccess()
    }
}
