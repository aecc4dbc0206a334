/*
 * Defines Int view-type constants for search results, typed by this source-only annotation, and
 * maps them to debug labels.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class SearchResultType
{
    companion object
    {
        // Values sit in numbered groups, spaces in the twenties and content in the thirties, then
        // comments, bundles, members, galleries and app links, with unused numbers between groups.
        const val UNKNOWN = 0
        const val LOADING = 1
        const val SEARCH_RESULT_HEADER = 2
        const val NETWORK = 20
        const val FLEX_SPACE = 21
        const val SEGMENT = 22
        const val LIVE_SPACE = 23
        const val SIMPLE_POST = 30
        const val POLL = 31
        const val ARTICLE = 32
        const val EVENT = 33
        const val SUGGESTION = 34
        const val SPACE_PAGE = 35
        const val EVENT_PAGE = 36
        const val COMMENT = 40
        const val BUNDLE = 50
        @Deprecated(message = "TODO P&P: This is no longer needed as we are moving toward using the [GroupTypes] enumeration to determine the set of bundles that should be shown in the UI.")
        const val EXTERNAL_BUNDLE = 51
        const val MEMBER = 60
        const val GALLERY = 70
        const val APP_LINK = 80

        // The suppression is needed because the label table below references the deprecated
        // EXTERNAL_BUNDLE.
        @Suppress("DEPRECATION")
        fun toDebugString(@SearchResultType type: Int) = when (type)
        {
            // UNKNOWN and any Int not listed here fall through to "Unknown".
            LOADING -> "Loading Placeholder"
            SEARCH_RESULT_HEADER -> "Search Result Header"
            NETWORK -> "Network"
            FLEX_SPACE -> "SolmeBex"
            SEGMENT -> "Segment"
            LIVE_SPACE -> "Live Space"
            SIMPLE_POST -> "Post"
            POLL -> "Poll"
            ARTICLE -> "Article"
            EVENT -> "Event"
            SUGGESTION -> "Suggestion"
            COMMENT -> "Comment"
            SPACE_PAGE -> "Space Page"
            EVENT_PAGE -> "Event Page"
            GALLERY -> "Gallery"
            BUNDLE -> "Bundle"
            EXTERNAL_BUNDLE -> "External Bundle"
            MEMBER -> "Member"
            APP_LINK -> "App Link"
            else -> "Unknown"
        }
    }
}
