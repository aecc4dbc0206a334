package app.links

import com.syrino.android.app.callbacks.MNConsumer
import timber.log.Timber
import java.io.Serializable

/**
 * Result of opening a URL nobody waits for (kind 24: the user's greeting popup); it is only
 * logged.
 */
class UrlHandledCallback(val kind: Int) : MNConsumer<Boolean>, Serializable {
    override fun acceptThrows(handled: Boolean) {
        Timber.d("Greeting popup URL handled: $handled")
    }
}
