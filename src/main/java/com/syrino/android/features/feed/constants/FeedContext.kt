package com.syrino.android.features.feed.constants

/**
 * Where a feed card is shown (a feed host's hostContext). Cards lay out differently on the post
 * detail screen than in a list.
 */
object FeedContext {
    const val MAIN_FEED = 0
    const val CONTEXTUAL_FEED = 1
    const val MEMBER_FEED = 2
    const val SAVED_POSTS = 3
    const val GLOBAL_FEED = 4
    const val POST_DETAIL = 10

    @JvmStatic
    fun isDetailMode(feedContext: Int): Boolean = feedContext == POST_DETAIL
}
