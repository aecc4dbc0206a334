package com.syrino.android.features.search.constants

/**
 * What search results are ordered by: how well they match, or when they were created (sent to
 * the server lower-cased).
 */
enum class SearchSortType {
    RELEVANCE,
    CREATED_AT
}
