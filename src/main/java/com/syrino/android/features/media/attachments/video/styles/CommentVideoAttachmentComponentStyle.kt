/*
 * Supplies the compact values of the video attachment style for comment and composer videos; the
 * processing text style and colour stay at the base class defaults.
 */
package com.syrino.android.features.media.attachments.video.styles

import com.syrino.android.R
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.IconSize

/**
 * A video in a comment or a chat composer: a small square thumbnail with smaller icons.
 */
class CommentVideoAttachmentComponentStyle : VideoAttachmentComponentStyle() {
    /**
     * Width and height read the same resource, which keeps the box square.
     */
    override val layoutWidth: MNDimen = MNDimen.fromDimensionRes(R.dimen.tip_thumbnail_attachment_size)
    override val layoutHeight: MNDimen = MNDimen.fromDimensionRes(R.dimen.tip_thumbnail_attachment_size)
    override val topBarMarginTop: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_xs)
    override val topBarMarginEnd: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_xs)
    /**
     * Icons are one step smaller than in the post style: 16 in the bar and status, 24 for play.
     */
    override val topBarIconsSize: IconSize = IconSize.SIZE_16
    override val topBarIconsMargin: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_xs)
    override val processingTextHorizontalPadding: MNDimen = MNDimen.fromDimensionRes(R.dimen.margin_xs)
    override val processingStatusIconSize: IconSize = IconSize.SIZE_16
    override val thumbnailPlayIconSize: IconSize = IconSize.SIZE_24
}
