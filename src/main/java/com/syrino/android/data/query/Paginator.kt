package com.syrino.android.data.query

/**
 * Where the next page of a list starts: turns its state into the query parameters of a request.
 */
abstract class Paginator(val limit: Int) {

    /** Query parameters (name to value) for the next request. */
    abstract fun buildQueryMap(): Map<String, String>

    /** Goes back to the first page. */
    abstract fun reset()

    companion object {
        /** Items asked for per page when a paginator is made without a size. */
        const val DEFAULT_LIMIT = 25
    }
}
