/*
 * Receives an untyped result, stores it on an Event as EventData and then runs a follow-up action.
 */
package app.actions6

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.EventInstanceData
import com.syrino.android.data.models.Event

import java.io.Serializable

class EventSaveConsumer(
    private val event: Event,
    private val action: MNAction,
    private val kind: Int
) : MNConsumer<Any?>, Serializable {
    override fun acceptThrows(t: Any?) {
        // Kind 0 expects the value to be EventData already; every other kind expects
        // EventInstanceData and converts it with EventData.createFromInstance. A value of the
        // wrong type throws ClassCastException before setData or the action runs.
        when (kind) {
            0 -> {
                event.setData(t as EventData)
                action.run()
            }
            1 -> {
                event.setData(EventData.createFromInstance(t as EventInstanceData))
                action.run()
            }
            else -> {
                event.setData(EventData.createFromInstance(t as EventInstanceData))
                action.run()
            }
        }
    }
}
