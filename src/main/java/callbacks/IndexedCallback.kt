package callbacks

import timber.log.Timber

/**
 * Completion of a navigation started from a discovery card. Kind 18 is a space card: the space
 * has opened, which is only logged.
 */
class IndexedCallback(private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            18 -> Timber.d("Opened the space of a discovery card")
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
