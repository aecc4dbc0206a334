package app.text

/**
 * Builds log lines that put numbers between fixed text parts.
 */
object LogFormatter {
    /** `prefix` + [what] + `middle` + [extra], as in "MediaRecorder error: what=1, extra=2". */
    @JvmStatic
    fun format(what: Int, extra: Int, prefix: String, middle: String): String = prefix + what + middle + extra

    /** `prefix` + [id] + `suffix`, as in "Notification 5 got marked as read". */
    @JvmStatic
    fun concat(id: Long, prefix: String, suffix: String): String = prefix + id + suffix
}
