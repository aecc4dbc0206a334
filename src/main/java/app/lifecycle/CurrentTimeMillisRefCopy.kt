/*
 * Same as CurrentTimeMillisRef: a function object that returns System.currentTimeMillis() on each
 * call.
 */
package app.lifecycle

object CurrentTimeMillisRefCopy : () -> Long {
    override fun invoke(): Long {
        return System.currentTimeMillis()
    }
}
