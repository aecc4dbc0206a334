package collections

/**
 * Sizes of iterables whose size may be unknown.
 */
object CollectionSizeHelper {

    /** The size of [iterable] when it is a collection, otherwise [default]. */
    @JvmStatic
    fun collectionSizeOrDefault(iterable: Iterable<*>, default: Int): Int =
        if (iterable is Collection<*>) iterable.size else default
}
