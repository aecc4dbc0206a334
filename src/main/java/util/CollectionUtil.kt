package util

/**
 * Small shared helpers: a linear map of a fraction and closing a built string.
 */
object CollectionUtil {

    /** `(start - fraction) * scale + offset`: 1 - fraction for (1, fraction, 1, 0). */
    @JvmStatic
    fun interpolate(start: Float, fraction: Float, scale: Float, offset: Float): Float =
        (start - fraction) * scale + offset

    /** Appends [value] and then [suffix] to [builder] and returns the whole text. */
    @JvmStatic
    fun appendAndClose(builder: StringBuilder, suffix: String, value: Int): String =
        builder.append(value).append(suffix).toString()
}
