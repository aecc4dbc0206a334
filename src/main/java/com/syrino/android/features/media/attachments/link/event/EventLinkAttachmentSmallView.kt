/*
 * Compact embedded event link view implementing the same EventLinkAttachmentView setters as the
 * default view. Unlike that view, it sets up no action button or title line limit here, and it
 * rounds the thumbnail on the left and uses a tiny badge.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkSmallViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import java.time.ZonedDateTime

class EventLinkAttachmentSmallView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView
{
    private val binding = EmbeddedEventLinkSmallViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_event_link_small_view_layout, this)).apply {
        // Only the thumbnail's left corners are rounded, unlike the top-only rounding of the
        // default view.
        linkThumbnail.setRounding(CornerRadius.leftOnlyRes(R.dimen.link_thumbnail_corner_radius))
    }

    override fun setBadge(tag: Tag) {
        // The TINY badge size keeps the tag smaller than the SMALL badge of the default view.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.DEFAULT, BadgeSize.TINY))
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean) {
        // Same date formatting as the default view: the timezone flag is passed through and the
        // result is resolved against this view's context.
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(context, shouldShowTimezone).get(context)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null action still installs a listener, which then does nothing when tapped.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        // Only the remove button's visibility changes, and its listener stays attached while it is
        // hidden.
        binding.linkRemoveButton.visible(show)
    }
}
