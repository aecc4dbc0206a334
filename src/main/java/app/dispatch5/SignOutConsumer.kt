/*
 * Signs the user out when a button is pressed. Both branches mark the received ButtonModel busy
 * and call App.signOut, differing only in the code given to the callback. The model marked busy is
 * the argument, while the callback wraps the stored button.
 */
package app.dispatch5

import app.solmebex.ModelCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class SignOutConsumer(
    val subscriptionHandler: SubscriptionHandler,
    val button: ButtonModel,
    val branch: Int
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        val model = t as ButtonModel
        when (branch) {
            0 -> {
                model.markBusy(true)
                App.signOut(subscriptionHandler, ModelCallback(button, 3))
            }
            else -> {
                model.markBusy(true)
                App.signOut(subscriptionHandler, ModelCallback(button, 10))
            }
        }
    }
}
