/*
 * Writes an RSVP choice into a shared reference and then passes the stored Boolean to a dispatch
 * consumer.
 */
package app.actions6

import app.auth.ActionDispatchConsumer

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.features.events.api.RsvpResponse

import java.io.Serializable

import kotlin.jvm.internal.Ref

/**
 * Ref.ObjectRef is the box Kotlin uses for a captured var, so the response written here is visible
 * to every holder of the same ref.
 */
class RsvpSetAction(
    private val responseRef: Ref.ObjectRef<RsvpResponse>,
    private val consumer: ActionDispatchConsumer,
    private val value: Boolean?,
    private val kind: Int
) : MNAction, Serializable {
    override fun runThrows() {
        // Kind 0 sets YES, kind 1 sets MAYBE, and kind 2 or any other value sets NO. The response
        // is written before the consumer runs, so code sharing the ref already sees the new choice
        // when the consumer runs.
        when (kind) {
            0 -> {
                responseRef.element = RsvpResponse.YES
                consumer.accept(value)
            }
            1 -> {
                responseRef.element = RsvpResponse.MAYBE
                consumer.accept(value)
            }
            2 -> {
                responseRef.element = RsvpResponse.NO
                consumer.accept(value)
            }
            else -> {
                responseRef.element = RsvpResponse.NO
                consumer.accept(value)
            }
        }
    }
}
