/*
 * Starts a refresh request chosen by kind. The first argument is cast unchecked to the success
 * MNAction and the second to the error MNConsumer, so any other type throws ClassCastException.
 * Kind 4 refreshes the current user with the flag true, kind 1 refreshes it with the default flag,
 * kind 2 fetches the app config, kind 0 fetches the current network's collections, and every other
 * kind refreshes the current network.
 */
package app.auth

import app.actions2.ResultAction
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable

// Runs the refresh request selected by kind with the given success and error callbacks.
class RefreshConsumer(val handler: SubscriptionHandler, val kind: Int) : MNBiConsumer<Any?, Any?>, Serializable {
    override fun accept(p1: Any?, p2: Any?) {
        when (kind) {
            4 -> {
                User.current().refresh(handler, true, p1 as MNAction, p2 as MNConsumer<Any?>)
            }

            2 -> {
                // This is the only branch that puts both callbacks into one object,
                // ResultAction(1, ...), instead of passing them separately.
                AppConfig.fetch(handler, ResultAction(1, p1 as MNAction, p2 as MNConsumer<Any?>))
            }

            0 -> {
                Network.current().fetchSolmeBexCollections(
                    handler,
                    p1 as MNAction,
                    p2 as MNConsumer<Any?>
                )
            }

            1 -> {
                // The boolean flag is left at its default value.
                User.current().refresh(handler, onSuccess = p1 as MNAction, onError = p2 as MNConsumer<Any?>)
            }

            else -> {
                // Any kind other than 0, 1, 2 and 4, for example 3, ends up here.
                Network.current().refresh(handler, p1 as MNAction, p2 as MNConsumer<Any?>)
            }
        }
    }
}
