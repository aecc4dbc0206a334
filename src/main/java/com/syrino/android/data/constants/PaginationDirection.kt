package com.syrino.android.data.constants

/**
 * Which side of a window of items a page is loaded on: newer (NEXT), older (PREVIOUS), or the
 * first page around an item (NONE).
 */
enum class PaginationDirection
{
    PREVIOUS,
    NONE,
    NEXT
}
