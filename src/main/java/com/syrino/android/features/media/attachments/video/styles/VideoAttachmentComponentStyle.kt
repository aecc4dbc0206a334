package com.syrino.android.features.media.attachments.video.styles

import androidx.annotation.StyleRes
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize
import com.syrino.android.features.theme.data.ThemeData

/**
 * Sizes and spacing of a video attachment: the thumbnail's size, the top bar of settings and
 * close buttons, the "processing" text and the icons. Posts and comments draw videos at different
 * sizes, each with its own style.
 */
abstract class VideoAttachmentComponentStyle {
    abstract val layoutWidth: MNDimen
    abstract val layoutHeight: MNDimen
    abstract val topBarMarginTop: MNDimen
    abstract val topBarMarginEnd: MNDimen
    abstract val topBarIconsSize: IconSize
    abstract val topBarIconsMargin: MNDimen
    abstract val processingTextHorizontalPadding: MNDimen
    abstract val processingStatusIconSize: IconSize
    abstract val thumbnailPlayIconSize: IconSize

    @get:StyleRes
    open val processingTextStyleResId: Int = R.style.CaptionBase

    /**
     * The "processing" text is drawn over the dark thumbnail, so it uses the on-image text colour
     * whatever the theme.
     */
    @Suppress("UNUSED_PARAMETER")
    open fun computeProcessingText(themeContext: ThemeData?): MNColor = MNColor.textOnImageColor
}
