package com.syrino.android.data.constants

/**
 * The kinds of results a search may ask the server for; value is the type filter it takes.
 */
enum class SearchAndDiscoverySupportedTypes(val value: String)
{
    MEMBERS("members"),
    POSTS("posts"),
    EVENTS("events"),
    SEGMENTS("segments"),
    COMMENTS("comments"),
    COURSEWORK("coursework"),
    FLEX_SPACES("flex_spaces"),
    BADGES("badges")
}
