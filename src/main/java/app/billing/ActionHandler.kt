package app.billing

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.ActionWithTitle
import java.io.Serializable

/**
 * Click handler of a settings button built from an action and its title (kind 4: the support
 * button of the info screen, kind 5: the support button in the notifications screen's caution
 * box): a click runs the action.
 */
class ActionHandler<T>(val kind: Int, val actionWithTitle: ActionWithTitle) : MNConsumer<T>, Serializable {
    override fun acceptThrows(clicked: T) {
        actionWithTitle.action.run()
    }
}
