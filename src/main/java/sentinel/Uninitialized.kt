package sentinel

/**
 * Marks a lazily held value that has not been set yet (null may be a real value).
 */
object Uninitialized
