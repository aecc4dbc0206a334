/*
 * Handles a button press by deleting the current network's account (branch 0) or by signing out
 * (any other branch). Either way the received argument must be a ButtonModel; it is marked busy
 * and then passed into the callbacks that run when the request ends.
 */
package app.dispatch5

import account.DeleteAccountCallback
import app.solmebex.ModelCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

class DeleteAccountConsumer(
    val subscriptionHandler: SubscriptionHandler,
    val branch: Int
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        val it = t as ButtonModel
        when (branch) {
            0 -> {
                it.markBusy(true)
                // The id is read from Network.current() when the press happens, not when the
                // consumer is built.
                val id = Network.current().id
                NetworkPresenter.deleteAccount(
                    subscriptionHandler, id,
                    DeleteAccountCallback(subscriptionHandler, it, 19), ModelCallback(it, 1)
                )
            }
            else -> {
                it.markBusy()
                App.signOut(subscriptionHandler, ModelCallback(it, 13))
            }
        }
    }
}
