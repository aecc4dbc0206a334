package com.syrino.android.features.debug

/**
 * Debugging aids: the caller's stack trace as text for logs, and the last finger position while a
 * view is dragged around the screen.
 */
object DebugHelper {

    /**
     * Last raw horizontal finger position (px) while a debug view is dragged.
     */
    var dX: Int = 0

    /**
     * Last raw vertical finger position (px) while a debug view is dragged.
     */
    var dY: Int = 0

    /**
     * The stack trace of the caller, one frame a line, starting at the caller's own frame.
     */
    @JvmStatic
    fun getStackTrace(): String = callerFrames().joinToString("\n") { "\tat $it" }

    /**
     * The top [depth] frames of the caller's stack trace, one a line.
     */
    @JvmStatic
    fun dumpShortStackTrace(depth: Int): String = callerFrames().take(depth).joinToString("\n") { "\tat $it" }

    // Drops this helper's own frames, so the trace starts where it was asked for.
    private fun callerFrames(): List<StackTraceElement> =
        Throwable().stackTrace.dropWhile { it.className == DebugHelper::class.java.name }
}
