package com.syrino.android.data.query

/**
 * Pages by number: asks for page [page] (1-based) of [limit] items.
 */
class PagePaginator(limit: Int) : Paginator(limit) {

    var page: Int = FIRST_PAGE

    override fun buildQueryMap(): Map<String, String> =
        mapOf("page" to page.toString(), "per_page" to limit.toString())

    /** Moves on to the following page. */
    fun next() {
        page++
    }

    override fun reset() {
        page = FIRST_PAGE
    }

    companion object {
        const val FIRST_PAGE = 1

        @JvmStatic
        fun createDefault(): PagePaginator = PagePaginator(DEFAULT_LIMIT)
    }
}
