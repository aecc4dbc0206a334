package actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Receives the result of synchronizing the user (kind 0): the button marked busy for it becomes
 * idle, and a failure is shown to the user.
 */
class SynchronizeCallback(@JvmField val button: BaseComponentModel<*>, @JvmField val kind: Int) :
    MNConsumer<AppSessionResult>, Serializable {

    override fun acceptThrows(result: AppSessionResult) {
        when (kind) {
            0 -> {
                button.markIdle()
                if (!result.isSuccess) {
                    DialogUtil.showError(result.originalError)
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
