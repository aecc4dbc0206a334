/*
 * Full-size embedded event link view that implements EventLinkAttachmentView, so it is filled
 * through the same setters as the small variant. The thumbnail, button and title are styled once
 * at construction, and the setters then write the badge, date, image, title and remove-button
 * state.
 */
package com.syrino.android.features.media.attachments.link.event

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.ContrastStyle
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Tag
import com.syrino.android.databinding.EmbeddedEventLinkViewLayoutBinding
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.visible
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel
import java.time.ZonedDateTime

class EventLinkAttachmentDefaultView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), EventLinkAttachmentView
{
    // Only the thumbnail's top corners are rounded. The primary button's label, tiny size and
    // current network theme are fixed at construction.
    private val binding = EmbeddedEventLinkViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_event_link_view_layout, this)).apply {
        linkThumbnail.setRounding(CornerRadius.topOnlyRes(R.dimen.link_thumbnail_corner_radius))
        linkButton.setButtonModel(ButtonViewModel.asPrimary(MNString.fromStringRes(R.string.link_view_event), ButtonSize.TINY, Network.current().theme))
        // Titles stay on one line and are cut with an ellipsis at the end.
        linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
    }

    override fun setBadge(tag: Tag) {
        // The badge uses the SMALL size here, against TINY in the small variant.
        binding.linkBadge.setBadgeModel(BadgeModel.createEmbeddedLinkTag(tag, ContrastStyle.DEFAULT, BadgeSize.SMALL))
    }

    override fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean) {
        // The formatter gets the timezone flag and yields a value that is resolved to text against
        // this view's context.
        binding.linkDate.text = dateTime.formatSmartDateTimeShort(context, shouldShowTimezone).get(context)
    }

    override fun setImage(url: String) {
        binding.linkThumbnail.loadThumbnail(url)
    }

    override fun setOnRemoveListener(onClose: MNAction?) {
        // A null action still installs a listener that does nothing on tap.
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    override fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    override fun toggleRemoveLink(show: Boolean) {
        // Only the button's visibility changes, and the listener set earlier stays in place.
        binding.linkRemoveButton.visible(show)
    }
}
