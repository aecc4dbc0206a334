package account

import app.solmebex.ModelCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

/**
 * Runs once the account has been deleted (kind 19): the user is signed out, and the delete
 * button, still busy, is handed to the sign-out's completion.
 */
class DeleteAccountCallback(
    @JvmField val handler: SubscriptionHandler,
    @JvmField val button: ButtonModel,
    @JvmField val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        when (kind) {
            19 -> App.signOut(handler, ModelCallback(button, 9))
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
