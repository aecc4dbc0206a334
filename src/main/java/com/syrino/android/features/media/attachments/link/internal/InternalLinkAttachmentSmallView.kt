/*
 * Second link attachment view behind the same InternalLinkAttachmentView setters as the full-size
 * view, with its own layout. Unlike that view, it sets no line limits or ellipsizing on the title
 * and description, rounds only the thumbnail's left corners and uses the TINY badge size.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkSmallViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class InternalLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), InternalLinkAttachmentView {

    /**
     * Inflating with this view as root attaches the layout's children here, and bind then finds
     * them in this view.
     */
    private val layoutBinding: EmbeddedInternalLinkSmallViewLayoutBinding = EmbeddedInternalLinkSmallViewLayoutBinding.bind(inflate(context, R.layout.embedded_internal_link_small_view_layout, this))

    init {
        // Only the left corners are rounded, where the full-size view rounds the top ones.
        layoutBinding.linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.video_card_corner_radius))
    }

    override fun setBadge(tag: Tag) {
        // TINY here versus SMALL in the full-size view is the only difference in badge creation.
        layoutBinding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.DEFAULT, BadgeSize.TINY))
    }

    override fun setDescription(text: String) {
        layoutBinding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        layoutBinding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // With a null action the button still gets a listener whose click does nothing.
        layoutBinding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        layoutBinding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        layoutBinding.linkRemoveButton.visible(show)
    }

}
