package com.syrino.android.features.live.components

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The gallery of live rooms on air across the network: collapsed to one line per room, or
 * expanded to previews.
 */
class GlobalLiveGalleryModel : BaseComponentModel<GlobalLiveGalleryModel>() {

    var isCollapsed: Boolean = false
        private set

    fun toggleCollapsed(collapsed: Boolean) {
        if (isCollapsed == collapsed) return
        isCollapsed = collapsed
        markDirty()
    }

    /** The gallery's height for its state. */
    fun getHeight(): MNDimen = MNDimen.fromDimensionRes(
        if (isCollapsed) R.dimen.global_live_gallery_collapsed_height else R.dimen.global_live_gallery_expanded_height
    )
}
