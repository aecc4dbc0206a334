package app.callbacks

import java.io.Serializable

/**
 * Completion that receives the outcome of a request: the loaded value on success, or the
 * CommandError on failure.
 */
fun interface ErrorCallback : Serializable {
    fun invoke(result: Any?)
}
