package com.syrino.android.features.debug

/**
 * Debugging aids: the caller's stack trace as text for logs, and the last position of a view
 * dragged around the screen.
 */
object DebugHelper {

    /**
     * Horizontal position (left margin, px) a dragged debug view was last moved to.
     */
    var dX: Int = 0

    /**
     * Vertical position (top margin, px) a dragged debug view was last moved to.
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
