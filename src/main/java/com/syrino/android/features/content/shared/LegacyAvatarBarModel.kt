package com.syrino.android.features.content.shared

import androidx.annotation.DimenRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import java.io.Serializable

/**
 * State of a row of avatars: the avatars (each keeping what it stands for in [Item.dataTag]), the
 * gap before the first one, and what a tap on an avatar does.
 */
class LegacyAvatarBarModel : BaseComponentModel<LegacyAvatarBarModel>() {

    /** One avatar of the row; [dataTag] is what it stands for, for example a member. */
    class Item(val avatarUrl: String, val dataTag: Any?) : Serializable

    val items: MutableList<Item> = mutableListOf()

    @DimenRes
    var firstItemMarginRes: Int = 0
        private set

    var onItemClickListener: MNBiConsumer<LegacyAvatarBarModel, Item>? = null

    /** Starts the row with the screen's outer margin. */
    fun setFirstItemMarginDefault(): LegacyAvatarBarModel {
        firstItemMarginRes = R.dimen.outer_margins
        return this
    }

    fun signalItemClick(item: Item) {
        onItemClickListener?.accept(this, item)
    }
}
