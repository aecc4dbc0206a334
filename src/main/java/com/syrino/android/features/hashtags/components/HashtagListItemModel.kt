package com.syrino.android.features.hashtags.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.hashtags.styles.DefaultHashtagListItemStyle
import com.syrino.android.features.hashtags.styles.HashtagListItemComponentStyle
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One hashtag in a list: its text (without the leading "#"), whether it is trending, how it is
 * styled, and the handler that gets the tag (with its "#") when the row is tapped.
 */
class HashtagListItemModel : BaseComponentModel<HashtagListItemModel>() {
    var hashtagText: String = ""
    var isTrending: Boolean = false
    var style: HashtagListItemComponentStyle = DefaultHashtagListItemStyle()
    var onHashtagListItemClickedHandler: MNConsumer<String>? = null
}
