/*
 * Holds the post card and the feed host that ActionBarComponent reads. setFeedCardModel must be
 * called before any derived value is read, because postCardModel is lateinit and can only be set
 * through that method.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ActionBarModel : BaseComponentModel<ActionBarModel>() {
    //region FIELD
    lateinit var postCardModel: PostCard
        /**
         * It is set only through setFeedCardModel, which also applies the card's theme.
         */
        private set
    var feedHost: FeedScreenHost = FeedScreenHost.EMPTY
    var style = ContrastStyle.DEFAULT
    var onAddReactionClick: (() -> Unit)? = null
    //endregion

    //region MODEL VALUES
    val commentCount: Int get() = postCardModel.commentCount
    fun hasCommented(): Boolean = postCardModel.hasCurrentUserCommented
    /**
     * This is an exact, case-sensitive match on the status string, so any other value counts as
     * not processing.
     */
    val isPostProcessing: Boolean get() = postCardModel.postStatus == "processing"
    //endregion

    //region FLUID SETTERS
    fun setFeedCardModel(postCardModel: PostCard): ActionBarModel {
        this.postCardModel = postCardModel
        // The theme context is taken from the post card, so this model draws with the post's
        // colors.
        setThemeContext(postCardModel.contextTheme)
        return this
    }
    //endregion
}
