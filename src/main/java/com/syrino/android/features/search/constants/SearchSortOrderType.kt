package com.syrino.android.features.search.constants

/**
 * Direction of the search sort (sent to the server lower-cased).
 */
enum class SearchSortOrderType {
    ASCENDING,
    DESCENDING
}
