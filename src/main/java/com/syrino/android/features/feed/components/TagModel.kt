/*
 * Holds the display flags, source data and click listener that TagComponent reads when building
 * its badge row; tagList picks which tags are shown.
 */
package com.syrino.android.features.feed.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.Tag
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class TagModel : BaseComponentModel<TagModel>() {

    var isDetailMode = false
    var composerMode = false
    var contrastStyle = ContrastStyle.DEFAULT

    var onTagClickListener: MNBiConsumer<TagModel, Tag>? = null

    var card = PostCard.empty()
    var tags = listOf<Tag>()

    /**
     * Card tags take priority: a non-empty card wins even when standalone tags are set; otherwise
     * the standalone tags are used, or an empty list.
     */
    val tagList: List<Tag>
        get() = when {
            card.isNotEmpty -> card.tags
            tags.isNotEmpty() -> tags
            else -> listOf()
        }

    /**
     * The listener is nullable; it receives this model and the clicked tag through
     * MNCallback.safeInvoke.
     */
    fun signalTagClick(tag: Tag) {
        MNCallback.safeInvoke(onTagClickListener, this, tag)
    }
}
