package app.actions5

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.settings.fragments.SettingsPlanFragment
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

/**
 * Error handler of a request started from a busy button (kind 1: a plan change, kind 3: joining
 * a space, kind 4: refetching the purchased bundle of the plan settings screen, kind 5: sending
 * an event's message to its guests): the button, when there is one, goes back to idle and the
 * error is shown.
 */
class BusyResetCallback(val button: BaseComponentModel<*>?, val kind: Int) : MNConsumer<CommandError>, Serializable {

    /** The plan settings screen's form; the fragment only picks the kind. */
    constructor(fragment: SettingsPlanFragment, button: BaseComponentModel<*>?) : this(button, 4)

    override fun acceptThrows(error: CommandError) {
        button?.markIdle()
        DialogUtil.showError(error)
    }
}
