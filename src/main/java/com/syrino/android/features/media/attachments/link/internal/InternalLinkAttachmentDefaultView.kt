/*
 * Full-size view of an internal link attachment, with thumbnail, title, description, tag badge and
 * remove button, filled through the InternalLinkAttachmentView setters. The layout is inflated
 * into this ConstraintLayout at construction. The init block fixes thumbnail rounding and text
 * truncation once, so the setters only change content and can be called in any order.
 */
package com.syrino.android.features.media.attachments.link.internal

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedInternalLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel

class InternalLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), InternalLinkAttachmentView {

    /**
     * Inflating with this view as root attaches the layout's children here and returns this view,
     * which bind then searches for the child views.
     */
    private val layoutBinding: EmbeddedInternalLinkViewLayoutBinding = EmbeddedInternalLinkViewLayoutBinding.bind(inflate(context, R.layout.embedded_internal_link_view_layout, this))

    init {
        // Only the top corners of the thumbnail are rounded.
        layoutBinding.linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.video_card_corner_radius))
        // Titles longer than two lines end in an ellipsis, and descriptions are cut to a single
        // line the same way.
        layoutBinding.linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 2
        }
        layoutBinding.linkDescription.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    override fun setBadge(tag: Tag) {
        // Uses the SMALL badge size, where the small view uses TINY.
        layoutBinding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.DEFAULT, BadgeSize.SMALL))
    }

    override fun setDescription(text: String) {
        layoutBinding.linkDescription.text = text
    }

    override fun setImage(url: String) {
        layoutBinding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null action still installs a listener, which then does nothing on click.
        layoutBinding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        layoutBinding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        // The button stays clickable in code either way; this only changes whether it is shown.
        layoutBinding.linkRemoveButton.visible(show)
    }
}
