package com.syrino.android.features.media.attachments.link.event

import com.syrino.android.data.models.Tag
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import java.time.ZonedDateTime

/**
 * A view showing an event link card: its space badge, start date, image and title.
 */
interface EventLinkAttachmentView : RemovableLinkAttachmentView {
    fun setBadge(tag: Tag)

    fun setDate(dateTime: ZonedDateTime, shouldShowTimezone: Boolean)

    fun setImage(url: String)

    fun setTitle(text: String)

    /**
     * Shows the model's event link; the remove button runs the model's remove action and shows
     * only while editing.
     */
    fun setWithEventLinkAttachment(model: EventLinkAttachmentModel) {
        val attachment = model.eventLinkAttachment
        setTitle(attachment.title)
        setImage(attachment.imageUrl)
        setBadge(attachment.tag)
        attachment.startsAt?.let { setDate(it, attachment.shouldShowTimezone) }
        setOnRemoveListener(model.onRemoveAttachment)
        toggleRemoveLink(model.allowEdit)
    }
}
