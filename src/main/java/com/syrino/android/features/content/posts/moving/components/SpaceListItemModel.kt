package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.data.json.TagData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * One space offered as a destination on the "move post" screen.
 */
class SpaceListItemModel : BaseComponentModel<SpaceListItemModel>() {
    var space: TagData = TagData()
}
