/*
 * Runs a no-argument callback when an MNConsumer receives a value, with kind choosing what else
 * happens. Kind 1 shows the value as a PairConversationDetailFragment before the callback, kind 2
 * logs the CommandError message after it, and kind 0 or any other kind only runs the callback.
 */
package app.callbacks

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.chat.fragments.PairConversationDetailFragment
import timber.log.Timber
import java.io.Serializable

class Function0Consumer(val callback: () -> Unit, val kind: Int): MNConsumer<Any?>, Serializable {

    @Throws(Throwable::class)
    override fun acceptThrows(value: Any?) {
        when(this.kind) {
            0 -> {
                callback()
            }
            1 -> {
                val pairConversationDetailFragment = value as PairConversationDetailFragment
                pairConversationDetailFragment.show()
                callback()
            }
            2 -> {
                // A value that is not a CommandError makes this cast throw, so the callback is not
                // called.
                val commandError = value as CommandError
                callback()
                Timber.e("Failed to save user Private Chat changes: ${commandError.message}")
            }
            else -> {
                callback()
            }
        }
    }
}
