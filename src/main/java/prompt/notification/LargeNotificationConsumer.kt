/*
 * Runs notification setup for a large notification prompt card in two steps chosen by type; the
 * first step creates the second on the same card, and any type other than 0 takes the error path.
 */
package prompt.notification

import app.actions6.ChainedAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.feed.cards.prompt.profile.notification.LargeNotificationPromptCard
import com.syrino.android.ui.utils.DialogUtil
import java.io.Serializable

class LargeNotificationConsumer(
    val card: LargeNotificationPromptCard,
    val type: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(t: Any?) {
        when (type) {
            0 -> {
                val action: MNAction = t as MNAction
                // The incoming action is wrapped in ChainedAction 5 before FCM setup starts.
                MBApplication.getMainActivity().initializeFCM(ChainedAction(5, action), LargeNotificationConsumer(card, 1))
            }

            else -> {
                // Every type but 0 expects a CommandError here.
                val error: CommandError = t as CommandError
                DialogUtil.showError(error)
                card.clearTransitionState()
            }
        }
    }
}
