/*
 * Casts its argument to CommandError and passes it to the delegate: kind 0 goes through
 * MNCallback.safeInvoke, and any other kind calls accept directly.
 */
package app.media.upload

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import java.io.Serializable

class CommandErrorForwarder(private val kind: Int, private val delegate: MNConsumer<Any?>) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        val error = o as CommandError
        when(kind) {
            0 -> MNCallback.safeInvoke(delegate, error)
            else -> delegate.accept(error)
        }
    }
}
