package com.syrino.android.features.feed.cards.post

import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the story line above a post ("X commented on this"): the post and where it is shown.
 */
class StoryModel : BaseComponentModel<StoryModel>() {

    var postCard: PostCard = PostCard.empty()

    /** The host's FeedContext, which decides the story's contrast style. */
    var feedContext: Int = 0
}
