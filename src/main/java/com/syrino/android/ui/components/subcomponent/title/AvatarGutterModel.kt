/*
 * Holds what an avatar gutter displays: avatar items built from URL strings, an original count, an
 * optional icon resource and a title. Its setters return the model so calls can be chained before
 * it is handed to AvatarGutterItem.
 */
package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.StringRes
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem

class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>()
{
    /**
     * Stored apart from avatars.size; setAvatars never changes it.
     */
    var originalAvatarCount: Int = 0
        private set

    var avatars: List<AvatarItem> = ArrayList()
        private set

    var iconImage: Int? = null

    var title: MNString = MNString.EMPTY

    @JvmOverloads
    fun setAvatar(url: String, borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE) =
        setAvatars(listOf(url), borderStyle)

    fun setTitle(@StringRes stringId: Int) = apply {
        title = MNString.fromStringRes(stringId)
    }

    fun setAvatars(
        avatarUrls: List<String>,
        borderStyle: StackedAvatarBorderStyle = StackedAvatarBorderStyle.NONE
    ) = apply {
        // Each call replaces the whole list, and every URL gets the same border, e.g. two URLs
        // with WHITE give two WHITE-bordered items.
        avatars = avatarUrls.map { AvatarUrlItem(it, borderStyle) }
    }

    fun setAvatarsWhiteBorders(avatarUrls: List<String>) = setAvatars(avatarUrls, StackedAvatarBorderStyle.WHITE)

    fun setOriginalAvatarCount(count: Int) = apply {
        this.originalAvatarCount = count
    }
}
