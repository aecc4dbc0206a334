package app.actions

import java.io.Serializable

/**
 * Retry callback of a supplemental-data error that captures nothing (kind 20, the profile preview
 * dialog): the preview has no reload of its own, so invoking it leaves the error state as it is.
 */
class SupplementalErrorAction(@JvmField val kind: Int) : () -> Unit, Serializable {
    override fun invoke() {
        when (kind) {
            20 -> Unit
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
