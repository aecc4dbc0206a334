/*
 * Supplies the values of the video attachment style for post videos; like the comment style, it
 * keeps the base class's processing text style and colour.
 */
package com.syrino.android.features.media.attachments.video.styles

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize

/**
 * A video in a post: as wide as the card, its height following the thumbnail.
 */
class PostVideoAttachmentComponentStyle : VideoAttachmentComponentStyle() {
    /**
     * No fixed dimension here, unlike the comment style: the box fills the card's width and takes
     * its height from its content.
     */
    override val layoutWidth: MNDimen = MNDimen.MATCH_PARENT
    override val layoutHeight: MNDimen = MNDimen.WRAP_CONTENT
    override val topBarMarginTop: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_md)
    override val topBarMarginEnd: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_md)
    override val topBarIconsSize: IconSize = IconSize.SIZE_24
    /**
     * The gap between bar icons (margin_sm) is smaller than the bar's own insets (margin_md).
     */
    override val topBarIconsMargin: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_sm)
    override val processingTextHorizontalPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_md)
    override val processingStatusIconSize: IconSize = IconSize.SIZE_24
    override val thumbnailPlayIconSize: IconSize = IconSize.SIZE_48
}
