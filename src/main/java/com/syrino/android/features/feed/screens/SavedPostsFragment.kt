/*
 * The feed screen of the posts the current user saved: it gives BaseFeedFragment the saved-posts
 * host context and a SavedPostQuery.
 */
package com.syrino.android.features.feed.screens

import com.syrino.android.features.feed.constants.FeedContext
import com.syrino.android.features.feed.query.FeedQuery
import com.syrino.android.features.feed.query.SavedPostQuery

/**
 * The posts the current user saved.
 */
class SavedPostsFragment : BaseFeedFragment() {

    override val hostContext: Int
        get() = FeedContext.SAVED_POSTS

    override fun onCreateFeedQuery(): FeedQuery = SavedPostQuery.create()

    companion object {
        // Lets Java callers write SavedPostsFragment.create().
        @JvmStatic
        fun create(): SavedPostsFragment = SavedPostsFragment()
    }
}
