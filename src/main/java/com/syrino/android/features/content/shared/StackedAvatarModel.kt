/*
 * Holds the settings for a stacked avatar row as a fluent builder: each setter and addAvatar call
 * changes one field and returns the same instance, so calls can be chained. Avatars are either
 * appended one at a time as URL or bitmap items or swapped in as a whole list. The other fields
 * hold display choices with their defaults. The companion factory builds a model from plain URLs,
 * each given a white border.
 */
package com.syrino.android.features.content.shared

import android.graphics.Bitmap
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {
    /**
     * addAvatar appends to whatever list this holds. After setAvatars, that is the caller's own
     * list, so later appends change the caller's object too.
     */
    var avatars: ArrayList<AvatarItem> = arrayListOf()
        private set
    /**
     * The model only stores this cap and does not trim avatars to it.
     */
    var maxItemCount: Int = 6
        private set
    var size: StackedAvatarSize = StackedAvatarSize.MEDIUM
        private set
    var spacing: StackedAvatarSpacing = StackedAvatarSpacing.MEDIUM
        private set
    /**
     * Unlike the other fields, this one can also be assigned directly, not only through setLayout.
     */
    var layout: StackedAvatarLayout = StackedAvatarLayout.HORIZONTAL
    var shape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        private set
    var separatorIconColor: MNColor = MNColor.EMPTY
        private set
    /**
     * Zero is the starting value, and removeOriginalAvatarCount sets it back to zero.
     */
    var originalAvatarCount: Int = 0
        private set
    var leadingAvatar: AvatarItem? = null
        private set
    var mirrorLayout: Boolean = false
        private set

    fun addAvatar(url: String, borderStyle: StackedAvatarBorderStyle) = apply {
        avatars.add(
            AvatarUrlItem(url, borderStyle)
        )
    }

    fun addAvatar(bitmap: Bitmap, borderStyle: StackedAvatarBorderStyle) = apply {
        avatars.add(
            AvatarBitmapItem(bitmap, borderStyle)
        )
    }

    /**
     * The given list is stored as-is, with no copy.
     */
    fun setAvatars(avatars: ArrayList<AvatarItem>) = apply {
        this.avatars = avatars
    }

    /**
     * Replaces the list with a new one-item list, so any avatars added earlier are dropped.
     */
    fun setAvatar(avatar: AvatarItem) = setAvatars(arrayListOf(avatar))

    fun setSize(size: StackedAvatarSize) = apply {
        this.size = size
    }

    fun setLeadingAvatar(avatar: AvatarItem): StackedAvatarModel = apply {
        leadingAvatar = avatar
    }

    /**
     * Wraps the URL in an AvatarUrlItem, with a white border unless one is passed.
     */
    fun setLeadingAvatar(
        url: String,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.WHITE
    ): StackedAvatarModel = setLeadingAvatar(avatar = AvatarUrlItem(url, borderStyle))

    fun setSpacing(spacing: StackedAvatarSpacing) = apply {
        this.spacing = spacing
    }

    fun setLayout(layout: StackedAvatarLayout): StackedAvatarModel = apply {
        this.layout = layout
    }

    fun setMirrorLayout(mirrorLayout: Boolean) = apply {
        this.mirrorLayout = mirrorLayout
    }

    fun setMaxItemCount(maxItemCount: Int) = apply {
        this.maxItemCount = maxItemCount
    }

    fun setShape(shape: SingleAvatarShape) = apply {
        this.shape = shape
    }

    fun setOriginalAvatarCount(originalAvatarCount: Int): StackedAvatarModel = apply {
        this.originalAvatarCount = originalAvatarCount
    }

    fun removeOriginalAvatarCount() = setOriginalAvatarCount(0)

    fun setSeparatorIconColor(color: MNColor) = apply {
        separatorIconColor = color
    }

    companion object {
        /**
         * An empty list gives a model with no avatars and every other field at its default.
         */
        fun createAllWithWhiteBorders(avatars: ArrayList<String>): StackedAvatarModel {
            val model = StackedAvatarModel()
            avatars.forEach {
                model.addAvatar(it, StackedAvatarBorderStyle.WHITE)
            }
            return model
        }
    }
}
