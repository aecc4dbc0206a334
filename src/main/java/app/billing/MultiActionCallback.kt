package app.billing

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import java.io.Serializable

/**
 * The button of an error dialog that [MultiActionConsumer] shows for case [caseId]: the member
 * acknowledged the error, and the captured action runs.
 */
class MultiActionCallback(val caseId: Int, val action: MNAction?) : MNAction, Serializable {
    override fun runThrows() {
        // Cases 24 and 25 both go on with the captured action once the error is dismissed.
        MNCallback.safeInvoke(action)
    }
}
