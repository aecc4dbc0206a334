/*
 * Holds the appearance settings of a container: background and border colors, an optional
 * background image given by URL or color with tint and blur, an optional icon overlay, corner
 * radius, border width, clipping and a height mode. Properties can be read from outside but change
 * only through the setter methods. Most setters return this so calls can be chained, while a few
 * return Unit and end a chain. The height setters keep at most one of match-parent, fixed and
 * minimum height active, so the last one called wins. Several color presets set background and
 * border together, so a border-only setter must come after the preset to override its border.
 */
package com.syrino.android.ui.components

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.annotation.FloatRange

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.data.constants.IconSize
import com.syrino.android.extensions.isNotNull
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class ContainerModel : BaseComponentModel<ContainerModel>()
{
    var iconResId: Int? = null
        private set
    var backgroundColor: MNColor = MNColor.black_alpha0
        private set
    var minimumHeight: MNDimen? = null
        private set
    var fixedHeight: MNDimen? = null
        private set
    var matchParentHeight: Boolean = false
        private set
    /**
     * An empty or whitespace-only URL counts as no image, because hasBackgroundImageUrl tests
     * isBlank; clearBackgroundImageUrl restores the empty value.
     */
    var backgroundImageUrl: String = ""
        private set
    var clipComponents = true
        private set
    var backgroundImageBlur: Float = 0f
        private set
    var backgroundImageColor: MNColor = MNColor.black_alpha0
        private set
    var backgroundImageTint: MNColor = MNColor.fillOnImageEmphasisColor
        private set
    fun hasMinimumHeight(): Boolean = minimumHeight.isNotNull()
    fun hasFixedHeight(): Boolean = fixedHeight.isNotNull()
    fun hasBackgroundImageColor(): Boolean = backgroundImageColor.isNotEmpty
    fun hasBackgroundImageUrl(): Boolean = !backgroundImageUrl.isBlank()
    /**
     * True when either image source is present, so a background image color alone is enough even
     * with no URL.
     */
    fun hasBackgroundImage(): Boolean = hasBackgroundImageUrl() || hasBackgroundImageColor()
    fun hasIconOverlay(): Boolean = iconResId.isNotNull()

    var iconSize: IconSize = IconSize.SIZE_40
        private set
    /**
     * Holds a dimension resource id, not a pixel value, so it must be resolved against resources
     * before it is used.
     */
    var cornersRadius: Int = R.dimen.border_radius_default
        private set
    var borderColor: MNColor = MNColor.black_alpha0
        private set

    /**
     * Null means no width was chosen; when set it is a dimension resource id, like cornersRadius.
     */
    var borderWidth: Int? = null
        private set

    // Video Upload
    var videoUploadIsProcessing: Boolean = false
        private set

    @JvmOverloads
    fun setTransparentColor(includeBorder: Boolean = false): ContainerModel
    {
        backgroundColor = MNColor.black_alpha0
        // Without a border, the border color is copied from the background just set, so it also
        // becomes black_alpha0.
        borderColor = if (includeBorder) MNColor.borderColor else backgroundColor
        return this
    }

    fun setSecondaryFillColor(includeBorder: Boolean): ContainerModel
    {
        this.backgroundColor = MNColor.fillSecondaryColor
        // With includeBorder false, the border takes the fill color, so border and fill share one
        // color.
        this.borderColor = if (includeBorder) MNColor.borderColor else this.backgroundColor
        return this
    }

    /**
     * Applies the theme background color and leaves the border untouched; setCustomBackgroundColor
     * takes an arbitrary color instead.
     */
    fun setBackgroundColor(): ContainerModel
    {
        this.backgroundColor = MNColor.backgroundColor
        return this
    }

    fun setSurfaceColor(includeBorder: Boolean): ContainerModel
    {
        backgroundColor = MNColor.surfaceColor
        // Unlike setSecondaryFillColor, the no-border case here sets black_alpha0 instead of
        // copying the fill color.
        borderColor = if (includeBorder) MNColor.borderColor else MNColor.black_alpha0
        return this
    }

    fun setBorderWidth(@DimenRes width: Int): ContainerModel
    {
        borderWidth = width
        return this
    }

    fun setWarningColor(): ContainerModel
    {
        backgroundColor = MNColor.fillWarningSubtleColor
        borderColor = MNColor.borderWarningColor
        return this
    }

    fun setCautionColor(): ContainerModel
    {
        backgroundColor = MNColor.fillCautionSubtleColor
        borderColor = MNColor.borderCautionColor
        return this
    }

    fun setColorFromSpace(space: OwnableSpace): ContainerModel
    {
        // Only the background changes; setBorderColorFromSpace is the separate call that colors
        // the border from the same theme.
        backgroundColor = space.theme.buttonColor
        return this
    }

    fun setBorderColorFromSpace(space: OwnableSpace): ContainerModel
    {
        borderColor = space.theme.buttonColor
        return this
    }

    fun setColorFromThemeHeader(themeData: ThemeData): ContainerModel
    {
        backgroundColor = themeData.headerColor
        borderColor = backgroundColor
        return this
    }

    fun setColorFromPoll(pollCardModel: PollCard): ContainerModel
    {
        backgroundColor = pollCardModel.backgroundColor
        borderColor = pollCardModel.backgroundColor
        return this
    }

    /**
     * Returns Unit, unlike most setters, so it cannot sit in the middle of a chain.
     */
    fun setBorderColor(color: MNColor)
    {
        borderColor = color
    }

    fun clearBorderColor(): ContainerModel
    {
        borderColor = MNColor.black_alpha0
        return this
    }

    fun setMatchParentHeight(match: Boolean): ContainerModel
    {
        // Passing true clears fixed and minimum height; passing false only resets the flag and
        // leaves any other height setting as it is.
        this.matchParentHeight = match
        if (match)
        {
            clearFixedHeight()
            clearMinimumHeight()
        }
        return this
    }

    fun setBackgroundImageUrl(backgroundImageUrl: String): ContainerModel
    {
        this.backgroundImageUrl = backgroundImageUrl
        return this
    }

    fun setBackgroundImageColor(color: MNColor)
    {
        this.backgroundImageColor = color
    }

    fun setBackgroundImageTintRes(@ColorRes colorId: Int): ContainerModel
    {
        this.backgroundImageTint = MNColor.fromColorRes(colorId)
        return this
    }

    /**
     * The 0 to 1 range is only an annotation for lint; the value is stored unchanged, without
     * clamping.
     */
    fun setBackgroundImageBlur(@FloatRange(from = 0.0, to = 1.0) blur: Float): ContainerModel
    {
        this.backgroundImageBlur = blur
        return this
    }

    /**
     * Takes a raw dimension value, while setMinimumHeightRes takes a resource id. Either one
     * switches off match-parent and clears any fixed height, so minimum height becomes the only
     * height rule.
     */
    fun setMinimumHeight(@Dimension minimumHeight: Int): ContainerModel
    {
        this.minimumHeight = MNDimen.fromDimension(minimumHeight)
        this.matchParentHeight = false
        clearFixedHeight()
        return this
    }

    fun setMinimumHeightRes(@DimenRes minimumHeight: Int): ContainerModel
    {
        this.minimumHeight = MNDimen.fromDimensionRes(minimumHeight)
        this.matchParentHeight = false
        clearFixedHeight()
        return this
    }

    /**
     * Mirrors setMinimumHeight: the fixed height replaces any minimum height and the match-parent
     * flag.
     */
    fun setFixedHeight(@Dimension fixedHeight: Int): ContainerModel
    {
        this.fixedHeight = MNDimen.fromDimension(fixedHeight)
        clearMinimumHeight()
        matchParentHeight = false
        return this
    }

    fun setFixedHeightRes(@DimenRes fixedHeight: Int): ContainerModel
    {
        this.fixedHeight = MNDimen.fromDimensionRes(fixedHeight)
        clearMinimumHeight()
        matchParentHeight = false
        return this
    }

    fun setIconOverlay(@DrawableRes resId: Int, size: IconSize = IconSize.SIZE_40): ContainerModel
    {
        this.iconResId = resId
        this.iconSize = size
        return this
    }

    /**
     * Only the resource id is cleared, so hasIconOverlay turns false while iconSize keeps its last
     * value until the next setIconOverlay.
     */
    fun clearIconOverlay() { iconResId = null }

    fun clearMinimumHeight(): ContainerModel { minimumHeight = null; return this }

    fun clearFixedHeight(): ContainerModel { fixedHeight = null; return this }

    fun clearBackgroundImageUrl(): ContainerModel { backgroundImageUrl = ""; return this }

    fun clearBackgroundImageColor(): ContainerModel { backgroundImageColor = MNColor.black_alpha0; return this }

    fun clearBackgroundColor(): ContainerModel { backgroundColor = MNColor.black_alpha0; return this }

    fun setCornerRadius(@DimenRes cornersRadius: Int)
    {
        this.cornersRadius = cornersRadius
    }

    fun setClipComponents(clipComponents: Boolean)
    {
        this.clipComponents = clipComponents
    }

    fun setCustomBackgroundColor(color: MNColor)
    {
        this.backgroundColor = color
    }

    /**
     * Video Upload*/

    fun setVideoUploadIsProcessing(videoUploadIsProcessing: Boolean)
    {
        this.videoUploadIsProcessing = videoUploadIsProcessing
    }
}
