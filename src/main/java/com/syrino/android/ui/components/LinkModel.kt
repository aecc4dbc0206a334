/*
 * Holds what a LinkComponent row shows and how its icons react, built through chained setters that
 * each return the model. The left side is either a drawable or an avatar URL, since each of those
 * setters clears the other. The right side is a drawable with an optional tint and listener.
 * Subtitles given as MNString are resolved to plain text at once.
 */
package com.syrino.android.ui.components

import com.syrino.android.contexts.MBApplication
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a [LinkComponent]: a row with a left icon or avatar, a title, an optional subtitle
 * (beside or below the title), and a right icon; each icon may have its own click listener.
 */
class LinkModel : BaseComponentModel<LinkModel>() {

    /** Where the subtitle sits: right of the title, or below it. */
    enum class SubtitleAlignment { RIGHT, BOTTOM }

    /**
     * These are readable but set only through the methods below. That is what keeps rules such as
     * the left icon and the avatar clearing each other.
     */
    var title: MNString = MNString.EMPTY
        private set
    var subtitle: String = ""
        private set
    private var subtitleAlignment = SubtitleAlignment.BOTTOM

    @DrawableRes var leftIconResId: Int = 0
        private set
    var leftIconColor: MNColor? = null
        private set
    var paintLeftIcon: Boolean = true
        private set
    var leftAvatarUrl: String = ""
        private set
    var avatarShape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        private set
    var avatarSize: AvatarSize = AvatarSize.SIZE_24

    @DrawableRes var rightIconResId: Int = 0
        private set
    var rightIconColor: MNColor? = null
        private set

    /**
     * Int.MAX_VALUE puts no practical cap on the lines shown.
     */
    var titleMaxLines: Int = Int.MAX_VALUE
        private set
    var subtitleMaxLines: Int = Int.MAX_VALUE
        private set
    /**
     * True by default, so rows get the 48 dp minimum height unless it is turned off.
     */
    var hasMinHeight: Boolean = true
        private set

    var leftIconClickListener: MNConsumer<in LinkModel>? = null
        private set
    var rightIconClickListener: MNConsumer<in LinkModel>? = null
        private set

    fun setTitle(title: MNString): LinkModel = apply { this.title = title }
    fun setTitle(title: String): LinkModel = setTitle(MNString.fromString(title))
    fun setTitle(@StringRes titleRes: Int): LinkModel = setTitle(MNString.fromStringRes(titleRes))

    fun setSubtitle(subtitle: String): LinkModel = apply { this.subtitle = subtitle }
    /**
     * Resolved now with the application context and stored as a String, so later lookups of the
     * same resource do not reach it.
     */
    fun setSubtitle(subtitle: MNString): LinkModel = setSubtitle(subtitle.get(MBApplication.getContext()))
    fun clearSubtitle(): LinkModel = setSubtitle("")
    /**
     * Blank text such as "  " counts as no subtitle, and the component then hides the subtitle.
     */
    fun hasSubtitle(): Boolean = subtitle.isNotBlank()
    fun getSubtitleAlignment(): SubtitleAlignment = subtitleAlignment
    fun setSubtitleAligment(alignment: SubtitleAlignment): LinkModel = apply { subtitleAlignment = alignment }

    /**
     * Setting an icon clears the avatar URL, so the icon shows even after an earlier
     * setLeftAvatarUrl.
     */
    fun setLeftIconResId(@DrawableRes resId: Int): LinkModel = apply {
        leftIconResId = resId
        leftAvatarUrl = ""
    }
    fun setLeftIconPerson(): LinkModel = setLeftIconResId(R.drawable.ic_profile)
    fun setLeftIconLink(): LinkModel = setLeftIconResId(R.drawable.ic_link)
    fun setLeftIconLocation(): LinkModel = setLeftIconResId(R.drawable.ic_prompt_card_location)
    fun setLeftIconSettings(): LinkModel = setLeftIconResId(R.drawable.ic_nav_settings_graphic)
    fun setLeftIconArrowTipBackward(): LinkModel = setLeftIconResId(R.drawable.ic_arrow_left)
    fun setLeftIconColor(color: MNColor): LinkModel = apply { leftIconColor = color }
    /**
     * With no color set, the component falls back to the theme's link color.
     */
    fun resetLeftIconColor(): LinkModel = apply { leftIconColor = null }
    /**
     * With false, the component clears any color filter instead of tinting.
     */
    fun setPaintLeftIcon(paint: Boolean): LinkModel = apply { paintLeftIcon = paint }

    /** An avatar picture in place of the left icon. */
    fun setLeftAvatarUrl(url: String): LinkModel = apply {
        // Clears the icon id. A blank URL therefore leaves neither avatar nor icon:
        // setLeftIconPerson() followed by setLeftAvatarUrl("") shows no left image.
        leftAvatarUrl = url
        leftIconResId = 0
    }
    fun hasLeftAvatar(): Boolean = leftAvatarUrl.isNotBlank()
    fun setAvatarShape(shape: SingleAvatarShape): LinkModel = apply { avatarShape = shape }
    @JvmName("withAvatarSize")
    fun setAvatarSize(size: AvatarSize): LinkModel = apply { avatarSize = size }

    /**
     * Neither right-icon preset changes a color or listener already set.
     */
    fun setRightIconChevronForward(): LinkModel = apply { rightIconResId = R.drawable.ic_chevron_right }
    fun setRightIconArrowTipForward(): LinkModel = apply { rightIconResId = R.drawable.ic_arrow_right }
    fun setRightIconColor(color: MNColor): LinkModel = apply { rightIconColor = color }
    /**
     * Resets the icon, its color and its listener together; no left-side method clears the left
     * listener.
     */
    fun clearRightIcon(): LinkModel = apply {
        rightIconResId = 0
        rightIconColor = null
        rightIconClickListener = null
    }

    /**
     * Passing null removes a listener. A listener may accept a LinkModel or any supertype of it.
     */
    fun setLeftIconClickListener(listener: MNConsumer<in LinkModel>?): LinkModel = apply { leftIconClickListener = listener }
    fun setRightIconClickListener(listener: MNConsumer<in LinkModel>?): LinkModel = apply { rightIconClickListener = listener }

    fun setTitleMaxLines(lines: Int): LinkModel = apply { titleMaxLines = lines }
    fun setSubtitleMaxLines(lines: Int): LinkModel = apply { subtitleMaxLines = lines }
    fun setHasMinHeight(hasMinHeight: Boolean): LinkModel = apply { this.hasMinHeight = hasMinHeight }
}
