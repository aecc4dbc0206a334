package collections

/**
 * Hash map sizing.
 */
object MapUtils {

    /**
     * The capacity that holds [expectedSize] entries without rehashing at the default load factor
     * of 0.75: 0 to 2 entries get one more slot, up to 2^30 entries get size / 0.75 + 1, larger
     * ones Int.MAX_VALUE; a negative size is returned as it is.
     */
    @JvmStatic
    fun mapCapacity(expectedSize: Int): Int = when {
        expectedSize < 0 -> expectedSize
        expectedSize < 3 -> expectedSize + 1
        expectedSize < (1 shl 30) -> ((expectedSize / 0.75F) + 1.0F).toInt()
        else -> Int.MAX_VALUE
    }
}
