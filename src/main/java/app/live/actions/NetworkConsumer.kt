/*
 * Forwards a value to an ActionCallbackDispatcher chosen by kind: kind 0 casts the incoming value
 * to OwnableSpace and passes it on, while every other kind ignores the value and passes
 * Network.current().
 */
package app.live.actions

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.fragments.ActionCallbackDispatcher
import java.io.Serializable

class NetworkConsumer(
    private val callback: ActionCallbackDispatcher,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                val result = value as OwnableSpace
                callback.accept(result)
            }
            else -> {
               callback.accept(Network.current())
            }
        }
    }
}
