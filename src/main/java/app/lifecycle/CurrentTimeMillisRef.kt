/*
 * Supplies the current wall-clock time in milliseconds as a reusable function object.
 */
package app.lifecycle

object CurrentTimeMillisRef : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
